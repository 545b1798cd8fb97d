package com.tm.me.module.registration;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.SMSOpType;

/**
 * Sends a reset-password SMS to controller.phone on a worker thread. An AccountException shows its
 * description, and an IllegalArgumentException or any other exception shows a generic message.
 * The activity is step two (FindPwdStepTwoController), which hosts this view.
 */
class FindPwdSmsRequestTask implements Runnable {
	final FindPwdCodeEntryController controller;

	FindPwdSmsRequestTask(FindPwdCodeEntryController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		try {
			UCManager.getInstance().sendSMSCodeToUser(controller.phone, SMSOpType.RESETPWD);
			((FindPwdStepTwoController) controller.getActivity()).runOnUiThread(new FindPwdSmsSentToastTask(this));
		} catch (AccountException exception) {
			((FindPwdStepTwoController) controller.getActivity()).runOnUiThread(new FindPwdSmsErrorTask(this, exception));
		} catch (IllegalArgumentException exception) {
			((FindPwdStepTwoController) controller.getActivity()).runOnUiThread(new FindPwdSmsFailureTask(this));
		} catch (Exception e) {
			((FindPwdStepTwoController) controller.getActivity()).runOnUiThread(new FindPwdSmsFailureTask(this));
		}
	}
}
