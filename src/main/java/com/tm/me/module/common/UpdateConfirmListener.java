/*
 * Confirm-button listener for the update prompt. It starts the APK download with a
 * DownloadProgressCallback, which reports into the settings notification, and then dismisses the
 * popup.
 */
package com.tm.me.module.common;

import android.view.View;

import com.tm.me.data.AppUpdater;

class UpdateConfirmListener implements View.OnClickListener {
	final UpdateCheckCallback callback;

	UpdateConfirmListener(UpdateCheckCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		// 进行下载
		AppUpdater.getInstance().downloadApk(
				new DownloadProgressCallback(this));
		callback.settingsController.settingsView.getPopup().dismiss();
	}
}
