/*
 * Runnable posted by ChildProfileFragment's handler. It dismisses the fragment's tipPopup only
 * when it exists and is showing, and swallows any exception from the dismissal.
 */
package com.tm.me.module.profile;

class DismissDialogIfShowingRunnable implements Runnable {
    final ChildProfileFragment owner;

    DismissDialogIfShowingRunnable(ChildProfileFragment owner) {
        this.owner = owner;
    }

    public void run() {
        try {
            if (owner.tipPopup != null && owner.tipPopup.isShowing()) {
                owner.tipPopup.dismiss();
            }
        } catch (Exception e) {

        }
    }
}
