/*
 * Posted by `ParentLessonCallback` to hide the parent view's next button on the UI thread when the
 * loaded lesson steps back one.
 */
package com.tm.me.module.course;

import android.view.View;

class HideProgressTask2 implements Runnable {
	final ParentLessonCallback owner;

	HideProgressTask2(ParentLessonCallback parentLessonCallback) {
		owner = parentLessonCallback;
	}

	@Override
	public void run() {
		owner.owner.parentView.nextButton.setVisibility(View.GONE);
	}

}
