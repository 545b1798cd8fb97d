/*
 * Delivers the built sections to the controller's view, then closes the shared loading dialog. Any
 * exception from the dismiss is logged instead of escaping.
 */
package com.tm.me.module.course;

import com.tm.me.crash.AppLog;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.widget.LoadingDialog;

import java.util.List;

class CourseSectionCallback implements ResultCallback<List<CourseSection>> {

	final GeneralCourseController controller;

	CourseSectionCallback(GeneralCourseController controller) {

		this.controller = controller;
	}

	@Override
	public void onResult(List<CourseSection> result) {

		// Sections reach the view before the dialog is dismissed, so a failed dismiss cannot stop
		// the update.
		controller.view.setSections(result);

		try {
			LoadingDialog.getInstance().dismiss();
		} catch (Exception ex) {
			AppLog.e("%s", ex.getMessage());
		}
	}
}
