package com.tm.me.module.course;

import com.tm.me.dao.Course;
import com.tm.me.module.common.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Always delivers exactly three sections, in the order type 2, type 3, type 1. A null course
 * leaves every progress at 0, which gives the 0-progress message.
 */
class CourseSectionBuilder implements ResultCallback<Course> {

	final CourseSectionProvider provider;
	private final ResultCallback callback;

	CourseSectionBuilder(CourseSectionProvider provider, ResultCallback callback) {
		this.provider = provider;
		this.callback = callback;
	}

	@Override
	public void onResult(Course result) {
		List<CourseSection> sections = new ArrayList<CourseSection>();

		CourseSection section1 = new CourseSection();
		section1.setType(2);
		section1.setParticipants("每日一知，营造良好成长环境");
		// The participant text is stored as the title, and the tagline is stored as participants.
		section1.setTitle("参与者：家长");
		if (result != null) {
			section1.setProgress(result.getParentDisplayProgress());
		}
		section1.setMessage(provider.getProgressMessage(section1.getProgress()));
		sections.add(section1);

		CourseSection section2 = new CourseSection();
		section2.setType(3);
		section2.setParticipants("阖家同乐，保障儿童健康成长");
		section2.setTitle("参与者：家长、孩子");
		if (result != null) {
			section2.setProgress(result.getActivityProgress());
		}
		section2.setMessage(provider.getProgressMessage(section2.getProgress()));
		sections.add(section2);

		CourseSection section3 = new CourseSection();
		section3.setType(1);
		section3.setParticipants("寓教于乐 开发注意力维度");
		section3.setTitle("参与者：孩子");
		if (result != null) {
			section3.setProgress(result.getGameProgress());
		}
		section3.setMessage(provider.getProgressMessage(section3.getProgress()));
		sections.add(section3);

		callback.onResult(sections);
	}

}
