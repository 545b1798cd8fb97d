/*
 * Runnable that dismisses the owning RegisterFragment's dialog when run.
 */
package com.tm.me.module.registration;

class DismissDialogTask implements Runnable {
	final RegisterFragment owner;

	DismissDialogTask(RegisterFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.dialog.dismiss();
	}
}
