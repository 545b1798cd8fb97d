/*
 * UI-thread task that shows the sent toast once the step-one reset SMS goes out.
 */
package com.tm.me.module.registration;

import com.tm.me.utils.ToastUtil;

class ResetPwdSmsSentToastTask implements Runnable {
	final ResetPwdSmsRequestTask task;

	ResetPwdSmsSentToastTask(ResetPwdSmsRequestTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		ToastUtil.show("短信发送成功");
	}
}
