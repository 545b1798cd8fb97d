/*
 * Margin layout params for children of a flow layout, adding a gravity value read from the
 * FlowLayout_Layout styleable when built from XML attributes.
 */
package com.tm.me.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.tm.me.R;

public class FlowLayoutParams extends ViewGroup.MarginLayoutParams {

	/**
	 * -1 marks that no gravity was given, both by default and when the XML attribute is absent.
	 */
	public int gravity = -0x1;

	public FlowLayoutParams(int width, int height) {
		super(width, height);
	}

	public FlowLayoutParams(ViewGroup.LayoutParams source) {
		super(source);
	}

	public FlowLayoutParams(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.FlowLayout_Layout);
		try {
			gravity = array.getInt(0, -1);
		}
		finally {
			// Recycled in finally so the TypedArray is released even if reading fails.
			array.recycle();
		}
	}
}
