/*
 * Marks the controller as downloading and shows the loading dialog, then queues ExitCheckRunnable
 * so the launch runs in a later message, with the dialog already up.
 */
package com.tm.me.module.course;

import com.tm.me.widget.LoadingDialog;

class PrepareExitRunnable implements Runnable {
    final CancelClickListener parent;

    PrepareExitRunnable(CancelClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.controller.downloading = true;
        LoadingDialog.getInstance().show(parent.controller.getApplicationContext());
        parent.controller.runOnUiThread(new ExitCheckRunnable(this));
    }
}
