/*
 * TextView subclass with no added behaviour; both constructors only delegate to TextView's
 * matching constructors.
 */
package com.tm.me.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TLabel extends TextView {
	public TLabel(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public TLabel(Context context) {
		super(context);
	}
}
