/*
 * UI-thread result of a failed registration: shows a failure toast and posts event code 3.
 */
package com.tm.me.module.registration;

import com.tm.me.utils.ToastUtil;

class RegisterFailureTask implements Runnable {
	final RegisterUserTask task;

	RegisterFailureTask(RegisterUserTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		ToastUtil.show("注册失败-");
		task.controller.postEvent(new CodedPayload(3));
	}
}
