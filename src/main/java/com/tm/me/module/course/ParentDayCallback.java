/*
 * Lays out the parent lesson view when a day's data arrives. It sets the lesson count and shows
 * the stories and tips. It then shows lessons up to the parent progress, stepping back one when
 * the day asks for the last lesson to be repeated, and toggles the next button on the UI thread.
 * It finishes by selecting the last lesson shown.
 */
package com.tm.me.module.course;

import com.tm.me.request.HEveryDay;
import com.tm.ml.net.RequestCallback;

class ParentDayCallback implements RequestCallback {
	final CourseParentesController owner;

	ParentDayCallback(CourseParentesController courseParentesController) {
		owner = courseParentesController;
	}

	public void onDayLoaded(HEveryDay day) {
		int backOffset = 0;
		owner.parentView.setLessonCount(owner.lessonIds.length);
		owner.parentView.showEverydayStories(day.getmListContentVO());
		owner.parentView.showTips(day.getmHEveryDayTip());

		// Progress below the lesson count means lessons remain. For example, with 5 lessons,
		// progress 2 and a repeat, it populates up to index 1, the counter reads 2 of 5 and the
		// next button is hidden. When progress has reached the count, the last index is populated
		// and the counter reads 5 of 5.
		if (owner.lessonIds.length > owner.course.getParentProgress()) {
			// step back one lesson when the last one should be repeated
			if (owner.course.getParentProgress() != 0 && day.isBackLastLesson()) {
				backOffset = 1;
			}
			if (backOffset == 1) {
				owner.runOnUiThread(new HideProgressTask(this));
			}
			else {
				owner.runOnUiThread(new ShowProgressTask(this));
			}
			owner.parentView.populateLessons(owner.course.getParentProgress() - backOffset);
			owner.parentView.setLessonCounter(owner.lessonIds.length, owner.course.getParentProgress() + 1 - backOffset);
		}
		else {
			// In this branch no button task is posted, so the next button keeps whatever
			// visibility it already had.
			owner.parentView.populateLessons(owner.lessonIds.length - 1);
			owner.parentView.setLessonCounter(owner.lessonIds.length, owner.lessonIds.length);
		}

		owner.parentView.selectLastLesson();
	}

	@Override
	public void onSuccess(Object response) {
		onDayLoaded((HEveryDay) response);
	}

	@Override
	public void onFail(int code, String message) {
	}
}
