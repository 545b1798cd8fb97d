/*
 * Shows the generic code-send failure alert through the owner of the given SendSmsRunnable.
 */
package com.tm.me.module.registration;

class ShowSendCodeFailureTask implements Runnable {
	final SendSmsRunnable controller;

	ShowSendCodeFailureTask(SendSmsRunnable controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.owner.showAlert("提示", "验证码发送失败", null, null);
	}
}
