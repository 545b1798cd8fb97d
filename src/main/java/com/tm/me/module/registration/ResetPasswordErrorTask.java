/*
 * UI-thread handler for an AccountException from the reset: shows its code description in an alert
 * and swallows any exception raised while doing so.
 */
package com.tm.me.module.registration;

import com.nd.smartcan.accountclient.core.AccountException;

class ResetPasswordErrorTask implements Runnable {
	final ResetPasswordTask task;
	private final AccountException error;

	ResetPasswordErrorTask(ResetPasswordTask task, AccountException error) {
		this.task = task;
		this.error = error;
	}

	@Override
	public void run() {
		try {
			task.controller.showDialog("提示", "验证失败:"
					+ error.getCode().getDescription(), null, null);
		} catch (Exception e) {
		}
	}
}
