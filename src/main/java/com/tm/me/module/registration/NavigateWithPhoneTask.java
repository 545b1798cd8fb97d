/*
 * Posts event code 4 with the given phone, the same event ResetPwdSmsRequestTask posts after a
 * successful send.
 */
package com.tm.me.module.registration;

class NavigateWithPhoneTask implements Runnable {
	final FindPwdPhoneView controller;
	private final String phone;

	NavigateWithPhoneTask(FindPwdPhoneView controller, String phone) {
		this.controller = controller;
		this.phone = phone;
	}

	@Override
	public void run() {
		controller.postEvent(new CodedPayload(4, phone));
	}
}
