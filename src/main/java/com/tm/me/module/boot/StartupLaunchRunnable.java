/*
 * Posted by enterMain; when it runs, it starts InitThread through the controller's
 * startInitThread.
 */
package com.tm.me.module.boot;

class StartupLaunchRunnable implements Runnable {
	final StartupController controller;

	StartupLaunchRunnable(StartupController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.startInitThread();
	}
}
