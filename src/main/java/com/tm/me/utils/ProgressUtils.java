/*
 * Turns stored progress counts into whole percentages from 0 to 100 and looks up a comment text
 * for a survey's total score.
 */
package com.tm.me.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tm.me.crash.AppLog;
import com.tm.me.dao.Course;
import com.tm.me.dao.CourseDao;
import com.tm.me.dao.PropertyDao;
import com.tm.me.dao.Test;
import com.tm.me.dao.TestDao;
import com.tm.me.module.common.UserSession;

import java.util.List;

public class ProgressUtils {
	/**
	 * 根据课程id获取最新课程进度百分比
	 * @param courseId
	 * @return
	 */
	public static int getCourseProgressPercent(long courseId) {
		int result = 0;
		Course course = CourseDao.getLatestCourse(courseId);
		if (course != null) {
			try {
				int progress = course.getParentProgress();
				int total = course.getParentLessonIds().length;
				// Integer division rounds down, so 3 of 8 lessons gives 37. Progress above the
				// total is capped at 100, while a total of 0 with no progress, or any exception,
				// yields 0.
				if (progress <= total && total != 0) {
					result = progress * 100 / total;
				} else if (progress > total) {
					result = 100;
				}
			} catch (Exception e) {

			}
		}
		return result;
	}
	/**
	 * 获取能力测试的百分比进度
	 * @param context
	 * @return
	 */
	public static int getChildTestProgressPercent(Context context, long childId) {
		int result = 0;
		SharedPreferences preferences = context.getSharedPreferences("childTestProgress", Context.MODE_PRIVATE);
		// For childId 42 the keys are "42" for the done count and "42B" for the total; a missing
		// or zero total always gives 0.
		int now = preferences.getInt(childId+"", 0);
		int total = preferences.getInt(childId+"B", 0);
		if (now <= total && total != 0) {
			result = now * 100 / total;
		} else if (now > total && total != 0) {
			result = 100;
		}
		return result;
	}

	/**
	 * 综合评语
	 * @param surveyId
	 * @return
	 */
	public static String getSurveyComment(String surveyId) {
		String comment;
		int age = UserSession.getInstance().getCurrentProfileAge();
		//查询总分数
		List<Test> tests = TestDao.findTestsBySurveyAndType(surveyId, Test.TEST_TYPE_TOTAL);
		int score = 0;
		if(tests!=null){
			// The score is truncated to int and, with the profile age, selects the comment; if
			// tests is null the score stays 0.
			score = (int)(tests.get(0).getScore());
		}
		AppLog.i("%s", "查询总评年龄和孩子成绩:"+"surveryId:"+surveyId+","+score+","+age);
		try {
			// A missing property or any lookup error falls back to an empty comment.
			comment = PropertyDao.findProperty(age, score+"", 0).getComment();
		} catch (Exception e) {
			AppLog.i("%s", "查询失败!") ;
			e.printStackTrace();
			AppLog.i("%s", "查询成功!返回值为:"+"");
			comment = "";
		}
		return comment;
	}


}
