/*
 * Posted by `ParentDayCallback` through `runOnUiThread` to hide the parent view's next button when
 * the day's data steps back a lesson.
 */
package com.tm.me.module.course;

import android.view.View;

class HideProgressTask implements Runnable {
	final ParentDayCallback owner;

	HideProgressTask(ParentDayCallback parentDayCallback) {
		owner = parentDayCallback;
	}

	@Override
	public void run() {
		owner.owner.parentView.nextButton.setVisibility(View.GONE);
	}

}
