/*
 * Runs on the UI thread after a reset-password SMS is sent and shows a success toast.
 */
package com.tm.me.module.registration;

import com.tm.me.utils.ToastUtil;

class FindPwdSmsSentToastTask implements Runnable {
	final FindPwdSmsRequestTask task;

	FindPwdSmsSentToastTask(FindPwdSmsRequestTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		ToastUtil.show("短信发送成功");
	}
}
