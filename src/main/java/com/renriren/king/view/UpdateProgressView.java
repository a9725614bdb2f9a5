/*
 * Draws a horizontal progress bar: a grey rounded track over the full size and an orange gradient
 * fill whose width is the progress fraction of the view width. Until setFinish(true), it also
 * draws an orange wedge at the fill's edge and a percent label to its right. setPercent and
 * setFinish only store state and request a redraw. onDraw rebuilds the rectangles, shader and
 * wedge path from that state on every pass.
 */
package com.renriren.king.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.renriren.king.R;
import com.vallaria.yoyoplat.util.DisplayUtil;

public class UpdateProgressView extends View {

    private Paint progressPaint, textPaint, backgroundPaint,arrowPaint;
    private float minValue, maxValue, progressFraction,strokeWidth;
    private Rect textBounds;
    private String percentText;
    private RectF progressRect, backgroundRect;
    private boolean finished;
    private Path arrowPath;
    private Context context;

    public UpdateProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context =context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UpdateProgressView);
        // Defaults to 15 px when the attribute is absent.
        strokeWidth = typedArray.getDimension(R.styleable.UpdateProgressView_progress_stroke_width, 15);
        typedArray.recycle();
        initPaints();
    }

    private void initPaints() {
        minValue = 0;
        maxValue = 100;
        progressFraction = 0f;
        finished = false;
        percentText = "0%";
        textBounds = new Rect();

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        arrowPaint = new Paint();
        arrowPaint.setStyle(Paint.Style.FILL);
        arrowPaint.setAntiAlias(true);
        arrowPaint.setStrokeCap(Paint.Cap.ROUND);
        arrowPaint.setColor(Color.parseColor("#ff9a38"));

        backgroundPaint = new Paint();
        backgroundPaint.setStyle( Paint.Style.FILL);
        backgroundPaint.setColor(Color.parseColor("#eaeaea"));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);


        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#989898"));
        textPaint.setTextSize(DisplayUtil.sp2px(context,12.0F));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        backgroundRect = new RectF(0,0,getMeasuredWidth(),getMeasuredHeight());
        // Fill width is width times fraction: a 400 px view at 35 percent fills 0 to 140 px.
        progressRect = new RectF(0,0,getMeasuredWidth()*progressFraction,getMeasuredHeight());

        // The gradient spans only the filled part, so the full color range appears at any
        // progress.
        LinearGradient shader = new LinearGradient(0, 0,
                getMeasuredWidth()*progressFraction, 0,
                Color.parseColor("#ffb950"),Color.parseColor("#ff9a38"), Shader.TileMode.CLAMP);
        progressPaint.setShader(shader);


        canvas.drawRoundRect(backgroundRect, 20, 20, backgroundPaint);
        // The wedge is drawn only when the fill is wider than 20 px, keeping its left edge at x
        // minus 20 non-negative. It is drawn before the fill, which covers its left part and
        // leaves a slanted tip reaching 20 px past the fill along the top.
        if (!finished && getMeasuredWidth()*progressFraction > 20){
            arrowPath = new Path();
            arrowPath.moveTo(getMeasuredWidth()*progressFraction-20, 0);
            arrowPath.lineTo(getMeasuredWidth()*progressFraction-20, getMeasuredHeight());
            arrowPath.lineTo(getMeasuredWidth()*progressFraction, getMeasuredHeight());
            arrowPath.lineTo(getMeasuredWidth()*progressFraction+20,  0);
            arrowPath.close();

            canvas.drawPath(arrowPath,arrowPaint);
        }

        canvas.drawRoundRect(progressRect, 20, 20, progressPaint);
        if (!finished){
            textPaint.getTextBounds(percentText, 0, percentText.length(), textBounds);
            int textBoundsWidth = textBounds.width();
            int textBoundsHeight = textBounds.height();
            // The label starts half its own width past the fill edge: a 30 px wide label with the
            // fill edge at 140 starts at 155.
            float textX = getMeasuredWidth()*progressFraction+textBoundsWidth/2;
            // Integer arithmetic puts the baseline about three eighths of the text height below
            // the vertical center. A height of 40 and text height of 12 give (40 + 6 + 3) / 2 =
            // 24.
            float textY = (getMeasuredHeight() + textBoundsHeight / 2 + textBoundsHeight / 4)/2;
            canvas.drawText(percentText, textX, textY, textPaint);
        }
    }

    public void setPercent(int percent) {
        // Not clamped: 35 gives 0.35, while 120 gives 1.2 and a fill computed wider than the view.
        progressFraction = percent / 100f;
        percentText = String.valueOf(percent).concat("%");
        // postInvalidate allows this to be called from a thread other than the UI thread.
        postInvalidate();
    }

    public void setFinish(boolean finish){
        // true hides the wedge and label, but the fill is still drawn at the last fraction.
        finished = finish;
        postInvalidate();
    }
}
