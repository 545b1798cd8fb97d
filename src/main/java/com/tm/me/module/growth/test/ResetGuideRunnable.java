/*
 * Same steps as finishing the task dialog, reached through the owner's downloadTask. It sets
 * controller.downloading and shows the loading dialog. If the controller is destroyed it dismisses
 * the dialog again; otherwise it launches the game and clears downloadThread.
 */
package com.tm.me.module.growth.test;

import com.tm.me.widget.LoadingDialog;

class ResetGuideRunnable implements Runnable {

    final ShowGameDownloadRunnable owner;

    ResetGuideRunnable(ShowGameDownloadRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.downloadTask.controller.downloading = true;
        LoadingDialog.getInstance().show(owner.downloadTask.controller);
        if (owner.downloadTask.controller.destroyed) {
            LoadingDialog.getInstance().dismiss();
            return;
        } else {
            owner.downloadTask.controller.launchGame();
            owner.downloadTask.controller.downloadThread = null;
            return;
        }
    }
}
