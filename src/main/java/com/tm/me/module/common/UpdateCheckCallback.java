/*
 * Handles the result of an update check started from SettingsController. It shows a dialog for
 * each outcome, and uses updateState so the download prompt is offered only once.
 */
package com.tm.me.module.common;

class UpdateCheckCallback implements ResultCallback<Boolean> {
	final SettingsController settingsController;

	UpdateCheckCallback(SettingsController settingsController) {
		this.settingsController = settingsController;
	}

	@Override
	public void onResult(Boolean result) {
		if (result) {
			// 需要更新
			if (settingsController.updateState == 0) {
				settingsController.updateState = 1;
				// 弹出提示框
				settingsController.settingsView.showDialog("提示",
						"检测到新版本，是否进行更新？", new UpdateConfirmListener(this),
						new DismissClickListener(this));
			} else {
				// 正在更新
				settingsController.settingsView.showDialog("提示", "正在更新请稍后",
						null, null);
			}
		} else {
			settingsController.updateState = 0;
			settingsController.settingsView.showDialog("提示", "当前版本已经是最新版本",
					null, null);
		}
	}
}
