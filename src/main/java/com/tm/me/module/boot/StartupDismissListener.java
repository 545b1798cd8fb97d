/*
 * When a fragment dialog closes, tells the hosting activity to start its init thread; the cast
 * requires that activity to be a StartupController.
 */
package com.tm.me.module.boot;

import android.widget.PopupWindow;

class StartupDismissListener
        implements PopupWindow.OnDismissListener {
    final UpdateFragment owner;

    StartupDismissListener(UpdateFragment paramUpdateController) {
        this.owner = paramUpdateController;
    }

    public void onDismiss() {
        ((StartupController) this.owner.getActivity()).startInitThread();
    }
}
