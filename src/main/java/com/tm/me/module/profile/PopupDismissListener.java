/*
 * Dismiss listener attached to ProfileInfoView's tip dialog. However the dialog closed, it removes
 * the pending hideTipTask from the view's handler and ignores exceptions.
 */
package com.tm.me.module.profile;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ProfileInfoView owner;

    PopupDismissListener(ProfileInfoView owner) {
        this.owner = owner;
    }

    public void onDismiss() {
        try {
            owner.handler.removeCallbacks(owner.hideTipTask);
        } catch (Exception e) {

        }
    }
}
