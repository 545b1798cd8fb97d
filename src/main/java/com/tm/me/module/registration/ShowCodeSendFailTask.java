/*
 * Shows the generic code-send failure alert on the step-one phone view when the SMS request
 * throws.
 */
package com.tm.me.module.registration;

class ShowCodeSendFailTask implements Runnable {
	final ResetPwdSmsRequestTask task;

	ShowCodeSendFailTask(ResetPwdSmsRequestTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.controller.showDialog("提示", "验证码发送失败", null, null);
	}
}
