/*
 * Click action that dismisses the fragment's tipPopup at once, then removes the pending
 * hideTipTask from the handler so the timed dismissal no longer fires.
 */
package com.tm.me.module.profile;

class DismissDialogRunnable implements Runnable {
    final ChildProfileFragment owner;

    DismissDialogRunnable(ChildProfileFragment owner) {
        this.owner = owner;
    }

    public void run() {
        owner.tipPopup.dismiss();

        try {
            owner.handler.removeCallbacks(owner.hideTipTask);
        } catch (Exception e) {

        }
    }
}
