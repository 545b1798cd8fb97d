/*
 * Second step of submitting answers: when the weekly report arrives, it submits the lesson for the
 * child's latest course and passes the report on to WeeklyReportCallback.
 */
package com.tm.me.module.course;

import java.util.List;

import com.tm.me.dao.Course;
import com.tm.me.dao.CourseDao;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.common.UserSession;
import com.tm.me.request.HWeeklyReport;

class WeeklyReportSubmitCallback implements ResultCallback<List<HWeeklyReport>> {
	
	final WeeklyQuestionService service;

	WeeklyReportSubmitCallback(WeeklyQuestionService service) {
		super();
		this.service = service;
	}

	@Override
	public void onResult(List<HWeeklyReport> report) {
		CourseRequester requester = new CourseRequester(this.service.context);
		Course course = CourseDao.getLatestCourse(UserSession.getInstance().getCurrentProfile().getChildId());
		// This assumes a latest course exists; progress is one past the stored value, so a stored
		// 2 submits 3.
		requester.submitLesson(course.getPlanId(), course.getParentProgress() + 1, 3, new WeeklyReportCallback(this, report));
	}

}
