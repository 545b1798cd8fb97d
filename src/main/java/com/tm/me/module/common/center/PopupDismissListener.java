/*
 * Runs when the no-messages popup closes and calls back() on the hosting activity, cast to
 * BaseController.
 */
package com.tm.me.module.common.center;

import android.widget.PopupWindow;

import com.tm.me.base.BaseController;

class PopupDismissListener implements PopupWindow.OnDismissListener {

	final EmptyMessageRunnable parent;
	
	PopupDismissListener(EmptyMessageRunnable parent) {
		this.parent = parent;
	}
	
	@Override
	public void onDismiss() {
		final BaseController parent1 = (BaseController) parent.parent.getActivity();
		parent1.back();
	}

}
