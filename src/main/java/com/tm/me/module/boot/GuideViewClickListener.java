/*
 * Routes a tap on GuideView's last-page button to GuideView.notifyFinish, which runs the finish
 * listener if one is set.
 */
package com.tm.me.module.boot;

import android.view.View;

class GuideViewClickListener implements View.OnClickListener {
	final GuideView view;

	GuideViewClickListener(GuideView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.notifyFinish();
	}
}
