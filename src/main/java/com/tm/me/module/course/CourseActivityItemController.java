/*
 * Shows the game details of one activity course and records one more completion when the user
 * finishes it. onInitComplete reads the course passed by CourseActivityController, loads the
 * child's latest course for its plan id, and requests the game details. onEvent relies on both
 * fields set there.
 */
package com.tm.me.module.course;

import com.tm.me.base.BaseController;
import com.tm.me.crash.AppLog;
import com.tm.me.dao.ActivityCourse;
import com.tm.me.dao.Course;
import com.tm.me.dao.CourseDao;
import com.tm.me.event.ValueEvent;
import com.tm.me.module.common.UserSession;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

public class CourseActivityItemController extends BaseController {
	GameDetailFragment itemView;
	private CourseRequester itemModel;
	private ActivityCourse activityCourse;
	private Course course;
	private long childId;

	@Override
	public TModel onCreateModel() {
		itemModel = new CourseRequester(this);
		return itemModel;
	}

	@Override
	public TView onCreateView() {
		itemView = new GameDetailFragment();
		return itemView;
	}

	/**
	 * 点击完课
	 */
	public void onEvent(ValueEvent event) {
		switch (event.getCode()) {
		case 31:
			// Once the percentage has reached the weekly target, a completion only closes the
			// screen and submits nothing.
			if (activityCourse.getPercentage() >= activityCourse.getWeeklyTimes()) {
				close();
				return;
			}
			// Sends the lesson sequence reduced by one (sequence 3 is sent as 2) and the
			// completion count raised by one (percentage 1 is sent as 2). CloseCallback handles
			// the reply.
			itemModel.submitProgress(course.getPlanId(), activityCourse.getLessonSequence() - 1, activityCourse.getPercentage() + 1, 2,
					new CloseCallback(this));
			break;
		default:
			AppLog.e("unknow click event; event action code:" + event.getCode());
			break;
		}

	}

	@Override
	protected void onInitComplete() {
		super.onInitComplete();

		activityCourse = (ActivityCourse) getIntent().getSerializableExtra("data");
		String title = activityCourse.getName();
		if (title != null) {
			itemView.setTitle(title);
		}

		// Requires a current profile. The course found here supplies the plan id used by every
		// later submit.
		childId = UserSession.getInstance().getCurrentProfile().getChildId();
		course = CourseDao.getLatestCourse(childId);
		itemModel.requestGameDetails(activityCourse.getGameId(), new DetailCallback(this));
	}
}
