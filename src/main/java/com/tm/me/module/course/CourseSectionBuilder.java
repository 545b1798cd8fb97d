/*
 * Turns a loaded Course into three sections and hands the list to the wrapped callback: parent,
 * then family, then child, always in that order. Each section's progress comes from a different
 * Course getter, and its message comes from the provider's getProgressMessage. With a null Course
 * every progress stays at the default 0, so each section gets the zero-progress message.
 */
package com.tm.me.module.course;

import com.tm.me.dao.Course;
import com.tm.me.module.common.ResultCallback;

import java.util.ArrayList;
import java.util.List;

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

		CourseSection parentSection = new CourseSection();
		parentSection.setType(2);
		parentSection.setParticipants("每日一知，营造良好成长环境");
		parentSection.setTitle("参与者：家长");
		// Only a non-null Course sets progress; otherwise the int field keeps its default of 0.
		if (result != null) {
			parentSection.setProgress(result.getParentDisplayProgress());
		}
		parentSection.setMessage(provider.getProgressMessage(parentSection.getProgress()));
		sections.add(parentSection);

		CourseSection familySection = new CourseSection();
		familySection.setType(3);
		familySection.setParticipants("阖家同乐，保障儿童健康成长");
		familySection.setTitle("参与者：家长、孩子");
		if (result != null) {
			familySection.setProgress(result.getActivityProgress());
		}
		familySection.setMessage(provider.getProgressMessage(familySection.getProgress()));
		sections.add(familySection);

		CourseSection childSection = new CourseSection();
		childSection.setType(1);
		childSection.setParticipants("寓教于乐 开发注意力维度");
		childSection.setTitle("参与者：孩子");
		if (result != null) {
			childSection.setProgress(result.getGameProgress());
		}
		childSection.setMessage(provider.getProgressMessage(childSection.getProgress()));
		sections.add(childSection);

		// The wrapped callback receives the list synchronously, inside this onResult, always with
		// exactly three entries.
		callback.onResult(sections);
	}

}
