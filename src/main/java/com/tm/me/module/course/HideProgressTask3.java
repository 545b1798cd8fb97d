/*
 * Posted by `ParentLessonCallback` to hide the parent view's next button on the UI thread once the
 * parent progress equals the lesson count.
 */
package com.tm.me.module.course;

import android.view.View;

class HideProgressTask3 implements Runnable {
	final ParentLessonCallback owner;

	HideProgressTask3(ParentLessonCallback parentLessonCallback) {
		owner = parentLessonCallback;
	}

	@Override
	public void run() {
		owner.owner.parentView.nextButton.setVisibility(View.GONE);
	}

}
