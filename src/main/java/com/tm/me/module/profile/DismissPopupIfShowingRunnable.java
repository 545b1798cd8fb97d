/*
 * Timed task that ProfileInfoView.showTip posts 4000 ms after a tip appears. It dismisses
 * tipDialog only if it exists and is still showing, and swallows exceptions.
 */
package com.tm.me.module.profile;

class DismissPopupIfShowingRunnable implements Runnable {
    final ProfileInfoView owner;

    DismissPopupIfShowingRunnable(ProfileInfoView owner) {
        this.owner = owner;
    }

    public void run() {
        try {
            if (owner.tipDialog != null && owner.tipDialog.isShowing()) {
                owner.tipDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }
}
