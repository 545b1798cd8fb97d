/*
 * Routes a tap on the last guide page's button to GuideFragment.notifyFinish, which runs the
 * finish listener if one is set.
 */
package com.tm.me.module.boot;

import android.view.View;

class GuideButtonClickListener implements View.OnClickListener {
	final GuideFragment fragment;

	GuideButtonClickListener(GuideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.notifyFinish();
	}
}
