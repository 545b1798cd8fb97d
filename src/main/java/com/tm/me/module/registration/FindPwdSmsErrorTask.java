/*
 * UI-thread task that shows the AccountException's code description in the step-two alert; any
 * exception raised while doing so is swallowed.
 */
package com.tm.me.module.registration;

import com.nd.smartcan.accountclient.core.AccountException;

class FindPwdSmsErrorTask implements Runnable {
	final FindPwdSmsRequestTask task;
	private final AccountException error;

	FindPwdSmsErrorTask(FindPwdSmsRequestTask task, AccountException error) {
		this.task = task;
		this.error = error;
	}

	@Override
	public void run() {
		try {
			task.controller.showDialog("提示", "短信发送失败:"
					+ error.getCode().getDescription(), null, null);
		} catch (Exception e) {
		}
	}
}
