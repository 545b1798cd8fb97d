/*
 * Worker-thread task that asks the account client to send a registration SMS to the controller's
 * phone, then reports the outcome on the UI thread.
 */
package com.tm.me.module.registration;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.SMSOpType;

class RegisterSmsRequestTask implements Runnable {
	final RegisterController controller;

	RegisterSmsRequestTask(RegisterController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		try {
			// Every exception type maps to the same failure toast.
			UCManager.getInstance().sendSMSCodeToUser(controller.phone, SMSOpType.REGISTER);
			((ValidateController) controller.getActivity()).runOnUiThread(new RegisterSmsSentTask(this));
		} catch (Exception e) {
			((ValidateController) controller.getActivity()).runOnUiThread(new RegisterSmsFailureTask(this));
		}
	}
}
