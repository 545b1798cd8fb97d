/*
 * Set by ResetPasswordController.showDialog as the dialog's click action; dismisses that
 * controller's current dialog.
 */
package com.tm.me.module.registration;

class DismissResetDialogTask implements Runnable {
	final ResetPasswordController controller;

	DismissResetDialogTask(ResetPasswordController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.dialog.dismiss();
	}
}
