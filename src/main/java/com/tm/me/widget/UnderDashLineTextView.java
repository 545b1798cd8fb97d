/*
 * A TextView that, once a dash colour is set, draws a dashed line under each of its text lines
 * after the normal text drawing; -1 means no line.
 */
package com.tm.me.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tm.me.R;

public class UnderDashLineTextView extends TextView {

	private int dashColor = -1;
	private float lineOffset;
	public UnderDashLineTextView(Context context) {
		// This constructor reads no attributes, so the view draws no line until
		// setUnderDashLineColor is called.
		super(context);
	}

	public UnderDashLineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	public UnderDashLineTextView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	public void readAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs,R.styleable.UnderDashLineTextView);
		dashColor = a.getColor(0, -1);
		lineOffset = a.getFloat(1, 0);
		a.recycle();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (dashColor != -1) {
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1);
			paint.setColor(dashColor);
			// Dashes 8 px on and 5 off, with a phase of 8.
			DashPathEffect effect=new DashPathEffect(new float[]{8,5},8);
			// Density is truncated, e.g. 1.5 becomes 1; it scales the stroke, the offset and the
			// extra gap below.
			int density = (int) this.getResources().getDisplayMetrics().density;
			paint.setStrokeWidth(density*1);
			paint.setPathEffect(effect);
			for (int i = 0; i < getLineCount(); i++) {
				// Example: line height 40, density 2, offset 3 puts the first line at 40 − 6 = 34,
				// drawn 4 lower at 38.
				int startY =(int) (getLineHeight() * (i + 1) - lineOffset*density);
				canvas.drawLine(0, startY+density*2, getWidth(), startY+density*2, paint);
			}
		}
	}
	public void setUnderDashLineColor(int dashColor) {
		this.dashColor = dashColor;
	}
	
	
}
