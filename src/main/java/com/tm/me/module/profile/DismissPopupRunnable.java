/*
 * Click action set on ProfileInfoView's tip dialog. It dismisses tipDialog immediately and
 * unschedules the pending hideTipTask, so the four-second auto-dismiss is dropped.
 */
package com.tm.me.module.profile;

class DismissPopupRunnable implements Runnable {
    final ProfileInfoView owner;

    DismissPopupRunnable(ProfileInfoView owner) {
        this.owner = owner;
    }

    public void run() {
        owner.tipDialog.dismiss();
        try {
            owner.handler.removeCallbacks(owner.hideTipTask);
        } catch (Exception e) {

        }
    }
}
