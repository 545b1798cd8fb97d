/*
 * Resets the password on a worker thread with the controller's phone, new password and code, then
 * hands the result to the UI thread as success (event 7), an account error description, or a
 * generic failure alert.
 */
package com.tm.me.module.registration;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;

class ResetPasswordTask implements Runnable {
	final ResetPasswordController controller;

	ResetPasswordTask(ResetPasswordController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		try {
			// The hosting activity must be a FindPwdStepThreeController; an
			// IllegalArgumentException and any other exception share one generic alert.
			UCManager.getInstance().resetPassword(controller.phone, controller.newPassword, controller.code);
			((FindPwdStepThreeController) controller.getActivity()).runOnUiThread(new ResetPasswordSuccessTask(this));
		} catch (AccountException exception) {
			((FindPwdStepThreeController) controller.getActivity()).runOnUiThread(new ResetPasswordErrorTask(this, exception));
		} catch (IllegalArgumentException exception) {
			((FindPwdStepThreeController) controller.getActivity()).runOnUiThread(new ResetPasswordFailureTask(this));
		} catch (Exception e) {
			((FindPwdStepThreeController) controller.getActivity()).runOnUiThread(new ResetPasswordFailureTask(this));
		}
	}
}
