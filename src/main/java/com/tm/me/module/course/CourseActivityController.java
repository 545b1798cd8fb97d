/*
 * Lists the activity courses of the current child's latest course and opens the detail screen for
 * a tapped one. Each onStart reloads the list from CourseDao and hands it to the fragment. After
 * the first load, the same list object is refilled in place. Event code 29 carries the tapped
 * ActivityCourse into CourseActivityItemController.
 */
package com.tm.me.module.course;

import android.content.Intent;
import android.os.Bundle;

import com.tm.me.base.BaseController;
import com.tm.me.crash.AppLog;
import com.tm.me.dao.ActivityCourse;
import com.tm.me.dao.CourseDao;
import com.tm.me.event.ValueEvent;
import com.tm.me.module.common.UserSession;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

import java.util.List;

public class CourseActivityController extends BaseController {

	private CourseListFragment activityView;

	private List<ActivityCourse> activityCourses;

	private long childId;
	
	@Override
	public TModel onCreateModel() {
		// No model; the data comes straight from CourseDao.
		return null;
	}

	@Override
	public TView onCreateView() {
		activityView = new CourseListFragment();
		return activityView;
	}

	public void onEvent(ValueEvent event) {
		switch (event.getCode()) {
		case 29:
			ActivityCourse course = (ActivityCourse) event.getPayload();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Passed under the key "data", which CourseActivityItemController reads back in
			// onInitComplete.
			bundle.putSerializable("data", course);
			intent.putExtras(bundle);
			forward(CourseActivityItemController.class, intent);
			break;

		default:
			AppLog.e("unknow click event; event action code:" + event.getCode());
			break;
		}
	}

	@Override
	protected void onInitComplete() {
		super.onInitComplete();
	}

	/**
	 * 进入界面获取活动课程
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		try {
			// Without a profile, the exception is swallowed and childId keeps its previous value,
			// which is 0 on the first start.
			childId = UserSession.getInstance().getCurrentProfile().getChildId();
		} catch (Exception e) {
		}

		if (activityCourses != null) {
			// The list is cleared before the lookup, so a failed lookup leaves it empty rather
			// than showing stale items.
			activityCourses.clear();
			try {
				activityCourses.addAll(CourseDao.getLatestCourse(childId).getActivityCourses());
			} catch (Exception e) {
			}
		} else {
			try {
				activityCourses = CourseDao.getLatestCourse(childId).getActivityCourses();
			} catch (Exception e) {
			}
		}
		// The list is null only when the very first lookup failed; the view is then left
		// untouched.
		if (activityCourses != null) {
			activityView.setCourses(activityCourses);
		}
	}
}
