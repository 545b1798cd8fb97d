/*
 * Follow-up to the task dialog. It sets the controller's downloading flag and shows the loading
 * dialog. If the controller is destroyed it dismisses the dialog again; otherwise it calls
 * launchGame and clears downloadThread.
 */
package com.tm.me.module.growth.test;

import com.tm.me.widget.LoadingDialog;

class FinishTaskRunnable implements Runnable {

    final StartTaskRunnable owner;

    FinishTaskRunnable(StartTaskRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // owner.owner.owner goes from StartTaskRunnable through ConfirmClickListener to the
        // controller.
        owner.owner.owner.downloading = true;
        LoadingDialog.getInstance().show(owner.owner.owner);
        if (owner.owner.owner.destroyed) {
            LoadingDialog.getInstance().dismiss();
            return;
        } else {
            owner.owner.owner.launchGame();
            owner.owner.owner.downloadThread = null;
            return;
        }
    }
}
