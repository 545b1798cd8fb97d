/*
 * UI-thread result of a successful registration: shows a success toast and posts event code 2.
 */
package com.tm.me.module.registration;

import com.tm.me.utils.ToastUtil;

class RegisterSuccessTask implements Runnable {
	final RegisterUserTask task;

	RegisterSuccessTask(RegisterUserTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		ToastUtil.show("注册成功");
		task.controller.postEvent(new CodedPayload(2));
	}
}
