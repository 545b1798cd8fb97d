/*
 * A Runnable that dismisses the dialog of the FindPwdCodeEntryController it was given. That dialog
 * must be non-null when run executes.
 */
package com.tm.me.module.registration;

class DismissDialogRunnable implements Runnable {
	final FindPwdCodeEntryController	owner;

	// ~ **************************Constructors************************* //

	DismissDialogRunnable(FindPwdCodeEntryController context) {
		owner = context;
	}

	// ~ **************************Interface Implements************************* //

	@Override
	public void run() {
		owner.dialog.dismiss();
	}
}
