/*
 * Runnable that dismisses the dialog held by a LaunchFragment when it is run.
 */
package com.tm.me.module.common;

class DismissDialogTask implements Runnable {
	final LaunchFragment launchFragment;

	DismissDialogTask(LaunchFragment launchFragment) {
		this.launchFragment = launchFragment;
	}

	@Override
	public void run() {
		launchFragment.dialog.dismiss();
	}
}
