/*
 * Posted by `ParentDayCallback` through `runOnUiThread` to show the parent view's next button when
 * there is no step back.
 */
package com.tm.me.module.course;

import android.view.View;

class ShowProgressTask implements Runnable {
	final ParentDayCallback owner;

	ShowProgressTask(ParentDayCallback parentDayCallback) {
		owner = parentDayCallback;
	}

	@Override
	public void run() {
		owner.owner.parentView.nextButton.setVisibility(View.VISIBLE);
	}

}
