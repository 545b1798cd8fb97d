/*
 * UI-thread task run when the registration SMS send throws; shows a failure toast.
 */
package com.tm.me.module.registration;

import com.tm.me.utils.ToastUtil;

class RegisterSmsFailureTask implements Runnable {
	final RegisterSmsRequestTask task;

	RegisterSmsFailureTask(RegisterSmsRequestTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		ToastUtil.show("验证码发送失败");
	}
}
