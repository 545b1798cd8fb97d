/*
 * Redraws the parent lesson view for a lesson the user picked, given by `lessonIndex`. It shows
 * that day's stories and tips and populates lessons up to the parent progress, minus one on a
 * repeat. It then selects `lessonIndex` and sets the counter from it. The next button is shown or
 * hidden depending on the step back, and hidden again when every lesson is done.
 */
package com.tm.me.module.course;

import com.tm.me.request.HEveryDay;
import com.tm.ml.net.RequestCallback;

class ParentLessonCallback implements RequestCallback {
	final CourseParentesController owner;
	private final int lessonIndex;

	ParentLessonCallback(CourseParentesController courseParentesController, int lessonIndex) {
		owner = courseParentesController;
		this.lessonIndex = lessonIndex;
	}

	public void onLessonLoaded(HEveryDay day) {
		int backOffset = 0;
		owner.parentView.showEverydayStories(day.getmListContentVO());
		owner.parentView.showTips(day.getmHEveryDayTip());

		// step back one lesson when the last one should be repeated
		if (owner.course.getParentProgress() != 0 && day.isBackLastLesson()) {
			backOffset = 1;
		}
		if (backOffset == 1) {
			owner.runOnUiThread(new HideProgressTask2(this));
		}
		else {
			owner.runOnUiThread(new ShowProgressTask2(this));
		}

		// Posted after the show or hide task, so when progress equals the lesson count the button
		// ends hidden even if `ShowProgressTask2` ran first.
		if (owner.lessonIds.length == owner.course.getParentProgress()) {
			owner.runOnUiThread(new HideProgressTask3(this));
		}

		if (owner.lessonIds.length > owner.course.getParentProgress()) {
			owner.parentView.populateLessons(owner.course.getParentProgress() - backOffset);
		}
		else {
			owner.parentView.populateLessons(owner.lessonIds.length - 1);
		}
		owner.parentView.selectLesson(lessonIndex);
		// The counter is 1-based: `lessonIndex` 0 shows as lesson 1 of the total.
		owner.parentView.setLessonCounter(owner.lessonIds.length, lessonIndex + 1);
	}

	@Override
	public void onSuccess(Object response) {
		onLessonLoaded((HEveryDay) response);
	}

	@Override
	public void onFail(int code, String message) {
	}
}
