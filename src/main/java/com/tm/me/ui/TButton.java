/*
 * Button subclass with no added behaviour; both constructors only delegate to Button's matching
 * constructors.
 */
package com.tm.me.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class TButton extends Button {
	public TButton(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public TButton(Context context) {
		super(context);
	}
}
