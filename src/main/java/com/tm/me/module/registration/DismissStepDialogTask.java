/*
 * Runnable that dismisses the tip dialog held by a FindPwdPhoneView when it runs.
 */
package com.tm.me.module.registration;

class DismissStepDialogTask implements Runnable {
	final FindPwdPhoneView controller;

	DismissStepDialogTask(FindPwdPhoneView controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.tipDialog.dismiss();
	}
}
