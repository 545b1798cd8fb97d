/*
 * Runs when the model's check finishes: a true loggedIn flag shows the update dialog, and
 * otherwise the controller continues with enterMain.
 */
package com.tm.me.module.boot;

import com.tm.me.data.VoidCallback;

class StartupCheckCallback implements VoidCallback {
	final StartupController controller;

	StartupCheckCallback(StartupController controller) {
		this.controller = controller;
	}

	@Override
	public void onDone() {
		if (controller.model.isLoggedIn()) {
			controller.view.showUpdateDialog();
		} else {
			controller.enterMain();
		}
	}
}
