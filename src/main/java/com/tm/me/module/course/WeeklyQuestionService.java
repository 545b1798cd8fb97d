/*
 * Model that loads the weekly questions through the data API and submits the answers.
 * submitAnswers encodes the flags in list order and sends them with the plan id of the current
 * child's latest course. A WeeklyReportSubmitCallback continues the flow, and the callbacks later
 * read the context kept here.
 */
package com.tm.me.module.course;

import android.content.Context;

import com.tm.me.api.DataApiProvider;
import com.tm.me.base.BaseModel;
import com.tm.me.dao.Course;
import com.tm.me.dao.CourseDao;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.common.UserSession;

import java.util.List;

public class WeeklyQuestionService extends BaseModel {
	
	Context context;

	public WeeklyQuestionService(Context context) {
		super();
		this.context = context;
	}

	public void loadQuestions(ResultCallback<List<WeeklyQuestion>> callback) {
		DataApiProvider.getInstance().loadCourseList(new ForwardingQuestionCallback(this, callback));
	}
	
	public void submitAnswers(List<WeeklyQuestion> questions) {
		if (questions != null) {
			// Answers go out as an array of 1 (yes) and 0 (no)
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			// For example, answers yes, no, yes give [1,0,1], and an empty list gives [].
			for (int i = 0; i < questions.size(); i++) {
				if (i != 0) {
					sb.append(",");
				}
				if (questions.get(i).isCorrect()) {
					sb.append("1");
				} else {
					sb.append("0");
				}
			}
			sb.append("]");
			Course course = CourseDao.getLatestCourse(UserSession.getInstance().getCurrentProfile().getChildId());
			// If the child has no latest course, nothing is sent.
			if (course != null) {
				DataApiProvider.getInstance().loadWeeklyReport(sb.toString(), course.getPlanId(), new WeeklyReportSubmitCallback(this));
			}
		}
	}

}
