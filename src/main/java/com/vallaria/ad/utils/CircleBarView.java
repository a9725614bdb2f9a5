/*
 * Draws a round skip badge sized to the view's shorter side, with centered white text scaled from
 * the radius.
 */
package com.vallaria.ad.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The splash skip button: a translucent dark circle with the word 跳过 (skip).
 */
public class CircleBarView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, an 80×60 view gives r = 30 and a text size of 18.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        mPaint.setColor(0x99000000);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mPaint);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(r * 0.6f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // drawText's y is the baseline, so it is moved down a fifth of the radius to center the
        // glyphs roughly.
        canvas.drawText("跳过", getWidth() / 2f, getHeight() / 2f + r * 0.2f, mPaint);
    }
}
