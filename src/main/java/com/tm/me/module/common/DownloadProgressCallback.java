/*
 * Turns update-download events into the settings controller's shared notification. onStart sets
 * the title, and onProgress pushes the progress bar. onFail cancels the notification and shows an
 * error dialog. onFinish cancels it, starts the APK install and ends the process. The controller
 * is reached through the chain UpdateConfirmListener, then UpdateCheckCallback.
 */
package com.tm.me.module.common;

import com.tm.me.data.AppUpdater;
import com.tm.ml.net.FileDownloader.DownloadCallBack;
import com.umeng.analytics.MobclickAgent;

class DownloadProgressCallback implements DownloadCallBack {
	/**
	 * Holds the last whole-number percent that was posted, so the notification is rebuilt only
	 * when that percent changes.
	 */
	private int lastPercent;
	final UpdateConfirmListener listener;

	DownloadProgressCallback(UpdateConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public void onFail(Throwable t) {
		listener.callback.settingsController.notificationManager
				.cancel(606006);
		listener.callback.settingsController.settingsView.showDialog("提示",
				"下载失败，请稍后再尝试", null, null);
	}

	@Override
	public void onFinish() {
		listener.callback.settingsController.notificationBuilder.setContentTitle(
				"下载完成");
		listener.callback.settingsController.notificationManager
				.cancel(606006);
		// Analytics is told the process is ending before the install is launched and the process
		// is killed.
		MobclickAgent.onKillProcess(listener.callback.settingsController.getApplicationContext());
		// 安装文件
		AppUpdater.getInstance().installApk();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onProgress(int done, int total) {
		// Float division keeps the fraction before truncation. For example, 512 of 2048 gives 25.
		int percent = (int) (((float) done) * 100 / total);
		if (percent != lastPercent) {
			lastPercent = percent;
			listener.callback.settingsController.notificationBuilder.setProgress(
					100, lastPercent, false);
			listener.callback.settingsController.notificationManager.notify(
					606006, listener.callback.settingsController.notificationBuilder.build());
		}
	}

	@Override
	public void onStart() {
		listener.callback.settingsController.notificationBuilder.setContentTitle(
				"下载中");
	}
}
