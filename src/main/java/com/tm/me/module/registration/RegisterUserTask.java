/*
 * Registers the user on a worker thread with the controller's phone, password and entered code,
 * then posts success or failure to the UI thread.
 */
package com.tm.me.module.registration;

import com.nd.smartcan.accountclient.UCManager;

class RegisterUserTask implements Runnable {
	final RegisterController controller;
	private final String code;

	RegisterUserTask(RegisterController controller, String code) {
		this.controller = controller;
		this.code = code;
	}

	@Override
	public void run() {
		try {
			// Any thrown exception, whatever its type, routes to RegisterFailureTask.
			UCManager.getInstance().registeUser(controller.phone, controller.password, code);
			((ValidateController) controller.getActivity()).runOnUiThread(new RegisterSuccessTask(this));
		} catch (Exception e) {
			((ValidateController) controller.getActivity()).runOnUiThread(new RegisterFailureTask(this));
		}
	}
}
