/*
 * Shows the SMS-sent toast on the UI thread after the registration code send succeeds.
 */
package com.tm.me.module.registration;

import com.tm.me.utils.ToastUtil;

class RegisterSmsSentTask implements Runnable {
	final RegisterSmsRequestTask task;

	RegisterSmsSentTask(RegisterSmsRequestTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		ToastUtil.show("短信发送成功");
	}
}
