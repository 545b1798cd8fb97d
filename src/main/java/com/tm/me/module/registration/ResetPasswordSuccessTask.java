/*
 * After a successful reset, posts event code 7 from the password page on the UI thread.
 */
package com.tm.me.module.registration;

class ResetPasswordSuccessTask implements Runnable {
	final ResetPasswordTask task;

	ResetPasswordSuccessTask(ResetPasswordTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.controller.postEvent(new CodedPayload(7));
	}
}
