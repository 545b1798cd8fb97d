/*
 * First step of find-password: sends a code to the phone passed in, records that phone on the view
 * and moves on to the next step. UI results go through the FindPwdStepOneController hosting the
 * view.
 */
package com.tm.me.module.registration;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.SMSOpType;

/**
 * Sends a reset-password SMS on a worker thread. An AccountException shows its description, an
 * IllegalArgumentException or any other exception shows a generic message.
 */
class ResetPwdSmsRequestTask implements Runnable {
	final FindPwdPhoneView controller;
	private final String phone;

	ResetPwdSmsRequestTask(FindPwdPhoneView controller, String phone) {
		this.controller = controller;
		this.phone = phone;
	}

	@Override
	public void run() {
		try {
			UCManager.getInstance().sendSMSCodeToUser(phone, SMSOpType.RESETPWD);
			((FindPwdStepOneController) controller.getActivity()).runOnUiThread(new ResetPwdSmsSentToastTask(this));
			// lastPhone and event 4 are set only after the send returns without throwing; they run
			// on this worker thread after the toast is queued, not on the UI thread.
			controller.lastPhone = phone;
			controller.postEvent(new CodedPayload(4, phone));
		} catch (AccountException exception) {
			((FindPwdStepOneController) controller.getActivity()).runOnUiThread(new ResetPwdSmsErrorTask(this, exception));
		} catch (IllegalArgumentException exception) {
			((FindPwdStepOneController) controller.getActivity()).runOnUiThread(new ShowCodeSendFailTask(this));
		} catch (Exception e) {
			((FindPwdStepOneController) controller.getActivity()).runOnUiThread(new ShowCodeSendFailTask(this));
		}
	}
}
