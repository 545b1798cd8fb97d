/*
 * Finishing the guide opens MainWrapperController through the guide controller's forward, and only
 * then closes that controller.
 */
package com.tm.me.module.boot;

import com.tm.me.module.common.MainWrapperController;

class GuideFinishRunnable implements Runnable {
	final GuideController controller;

	GuideFinishRunnable(GuideController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.forward(MainWrapperController.class);
		controller.close();
	}
}
