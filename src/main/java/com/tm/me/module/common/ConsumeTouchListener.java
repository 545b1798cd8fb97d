/*
 * Returns true for every touch, so touch events stop at the view it is attached to.
 */
package com.tm.me.module.common;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	
	final HelpDetailFragment fragment;

	ConsumeTouchListener(HelpDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
