/*
 * Dismiss listener for ChildProfileFragment's tip popup. On any dismissal it removes the pending
 * hideTipTask from the fragment's handler and swallows exceptions.
 */
package com.tm.me.module.profile;

import android.widget.PopupWindow;

class RemoveCallbacksOnDismissListener implements PopupWindow.OnDismissListener {
    final ChildProfileFragment owner;

    RemoveCallbacksOnDismissListener(ChildProfileFragment owner) {
        this.owner = owner;
    }

    public void onDismiss() {
        try {
            owner.handler.removeCallbacks(owner.hideTipTask);

        } catch (Exception e) {

        }
    }
}
