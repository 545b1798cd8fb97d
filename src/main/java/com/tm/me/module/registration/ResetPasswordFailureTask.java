/*
 * Shows a generic verification-failure alert when the reset throws a non-account exception.
 */
package com.tm.me.module.registration;

class ResetPasswordFailureTask implements Runnable {
	final ResetPasswordTask task;

	ResetPasswordFailureTask(ResetPasswordTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.controller.showDialog("提示", "验证失败:", null, null);
	}
}
