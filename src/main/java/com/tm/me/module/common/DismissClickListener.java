/*
 * Cancel-button listener for the update prompt. It only dismisses the settings popup and leaves
 * the controller's updateState as it is.
 */
package com.tm.me.module.common;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final UpdateCheckCallback callback;

	DismissClickListener(UpdateCheckCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		callback.settingsController.settingsView.getPopup().dismiss();
	}
}
