/*
 * Close-button handler for the controller's Wi-Fi dialog. It closes the dialog only when it exists
 * and is showing. Any exception thrown while closing is swallowed, so the tap cannot crash the
 * screen.
 */
package com.tm.me.module.course;

import android.view.View;

class GameDialogCloseListener implements View.OnClickListener {
	final CourseGameController owner;

	GameDialogCloseListener(CourseGameController courseGameController) {
		owner = courseGameController;
	}

	@Override
	public void onClick(View v) {
		try {
			if (owner.wifiDialog != null && owner.wifiDialog.isShowing()) {
				owner.wifiDialog.dismiss();
				owner.wifiDialog.cancel();
			}
		}
		catch (Exception e) {
		}
	}
}
