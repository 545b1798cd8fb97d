/*
 * Runnable that dismisses the shared loading dialog, logging the message of any exception instead
 * of letting it escape; run does not use the stored controller.
 */
package com.tm.me.module.course;

import com.tm.me.crash.AppLog;
import com.tm.me.widget.LoadingDialog;

class HideLoadingTask implements Runnable {

	final GeneralCourseController controller;

	HideLoadingTask(GeneralCourseController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		try {
			LoadingDialog.getInstance().dismiss();
		} catch (Exception ex) {
			AppLog.e("%s", ex.getMessage());
		}
	}
}
