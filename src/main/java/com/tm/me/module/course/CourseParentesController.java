/*
 * Shows the parent lessons of the child's latest course one day at a time and records the parent's
 * progress. The course's lessonIds drive everything: a day spans from the previous id to the id at
 * its position and is fetched with requestDay. Code 37 loads stories for one lesson, and code 43
 * advances parentProgress, switching to WeeklyQuestionController at the last step. onInitComplete
 * must set course and lessonIds before any event arrives.
 */
package com.tm.me.module.course;

import com.tm.me.base.BaseController;
import com.tm.me.crash.AppLog;
import com.tm.me.dao.Course;
import com.tm.me.dao.CourseDao;
import com.tm.me.event.ValueEvent;
import com.tm.me.module.common.UserSession;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

public class CourseParentesController extends BaseController {
	EverydayFragment parentView;
	private CourseRequester parentModel;

	private long childId;

	Course course;

	int[] lessonIds;

	@Override
	public TModel onCreateModel() {
		parentModel = new CourseRequester(this);
		return parentModel;
	}

	@Override
	public TView onCreateView() {

		parentView = new EverydayFragment();

		return parentView;
	}

	public void onEvent(ValueEvent event) {
		switch (event.getCode()) {
		case 36:
			int position = (Integer) event.getPayload();
			// Position 0 uses the first id for both ends. With ids [5, 9, 14], position 2 asks for
			// 9 to 14.
			int startLesson = lessonIds[0];
			if (position > 0) {
				startLesson = lessonIds[position - 1];
			}
			int endLesson = lessonIds[position];

			parentModel.requestDay(startLesson, endLesson, course.getPlanId(), new ParentLessonCallback(this, position));
			break;
		case 37:
			int lessonId = (Integer) event.getPayload();
			parentModel.requestStories(lessonId, new ParentStoryCallback(this));
			break;
		case 43:
			// Progress already at or past the end only closes the screen.
			if (course.getParentProgress() >= lessonIds.length) {
				close();
				return;
			}
			// On the last step no lesson is submitted; the weekly questions open instead. With 3
			// ids and progress 2, 2 + 1 >= 3 takes this branch.
			if (course.getParentProgress() + 1 >= lessonIds.length) {
				forward(WeeklyQuestionController.class);
				close();
				return;
			}

			// Any earlier step submits the next progress value, for example 1 when progress is 0.
			parentModel.submitLesson(course.getPlanId(), course.getParentProgress() + 1, 3, new ParentCloseCallback(this));
			break;
		default:
			AppLog.e("unknow click event; event action code:" + event.getCode());
			break;
		}
	}

	@Override
	protected void onInitComplete() {
		super.onInitComplete();

		childId = UserSession.getInstance().getCurrentProfile().getChildId();

		course = CourseDao.getLatestCourse(childId);

		// Without a course, nothing is requested and lessonIds stays null.
		if (course != null) {
			int pos = course.getParentProgress();

			lessonIds = course.getParentLessonIds();
			// Clamps a finished course to its last day: progress 5 with 3 ids shows index 2.
			if (course.getParentProgress() >= lessonIds.length)
				pos = lessonIds.length - 1;
			int startLesson = lessonIds[0];
			if (pos > 0) {
				startLesson = lessonIds[pos - 1];
			}
			int endLesson = lessonIds[pos];

			parentModel.requestDay(startLesson, endLesson, course.getPlanId(), new ParentDayCallback(this));
		}
	}
}
