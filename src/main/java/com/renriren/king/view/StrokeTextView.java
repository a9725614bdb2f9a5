/*
 * Draws text with an outline by painting a second TextView behind this one. That copy is built
 * from the same attributes and kept in step with this view's text, layout params, measure and
 * layout. It is drawn with a 2dp stroke in R.color.secondColorBlack, and this view then draws its
 * normal text on top.
 */
package com.renriren.king.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.renriren.king.R;
import com.vallaria.yoyoplat.util.DisplayUtil;

public class StrokeTextView extends AppCompatTextView {
	private TextView backGroundText = null;

	public StrokeTextView(Context context) {
		this(context, null);
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Built from the same AttributeSet and style, so it starts with this view's text size and
		// other XML attributes. It is never added to a parent and is only drawn by hand in onDraw.
		backGroundText = new TextView(context, attrs, defStyle);
	}
	
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		backGroundText.setLayoutParams(params);
		super.setLayoutParams(params);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		CharSequence curText = backGroundText.getText();
		// Copies the text before measuring so the outline copy is measured with the same content.
		if(curText == null || (!curText.equals(this.getText()))){
			backGroundText.setText(this.getText());
			postInvalidate();
		}
		backGroundText.measure(widthMeasureSpec, heightMeasureSpec);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		backGroundText.layout(left, top, right, bottom);
		super.onLayout(changed, left, top, right, bottom);
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		
		// Runs every frame so the outline copy follows the current text and gravity, with a 2dp
		// FILL_AND_STROKE stroke.
		init();
		// Drawn first so this view's glyphs land on top, leaving visible only the part of the
		// stroke outside them.
		backGroundText.draw(canvas);

		super.onDraw(canvas);
	}

	public void init() {
		// setText on a view of fixed size may not measure again, so the text is copied here too.
		if (!TextUtils.equals(backGroundText.getText(), getText())) {
			backGroundText.setText(getText());
		}
		TextPaint textPaint = backGroundText.getPaint();
		textPaint.setStrokeWidth(DisplayUtil.dp2px(getContext(), 2.0F));
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		backGroundText.setTextColor(getResources().getColor(R.color.secondColorBlack));
		backGroundText.setGravity(getGravity());
	}
}
