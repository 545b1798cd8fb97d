/*
 * Posted by `ParentLessonCallback` to show the parent view's next button on the UI thread when the
 * loaded lesson does not step back.
 */
package com.tm.me.module.course;

import android.view.View;

class ShowProgressTask2 implements Runnable {
	final ParentLessonCallback owner;

	ShowProgressTask2(ParentLessonCallback parentLessonCallback) {
		owner = parentLessonCallback;
	}

	@Override
	public void run() {
		owner.owner.parentView.nextButton.setVisibility(View.VISIBLE);
	}

}
