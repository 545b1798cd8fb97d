/*
 * UI-thread task that shows the generic code-send failure alert through the step-two view's
 * showDialog.
 */
package com.tm.me.module.registration;

class FindPwdSmsFailureTask implements Runnable {
	final FindPwdSmsRequestTask task;

	FindPwdSmsFailureTask(FindPwdSmsRequestTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.controller.showDialog("提示", "验证码发送失败", null, null);
	}
}
