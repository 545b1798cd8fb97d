/*
 * Launches the game once PrepareExitRunnable has shown the loading dialog. If the controller was
 * destroyed in the meantime, it only dismisses that dialog, and downloadThread is cleared only
 * after a launch.
 */
package com.tm.me.module.course;

import com.tm.me.widget.LoadingDialog;

class ExitCheckRunnable implements Runnable {
    final PrepareExitRunnable parent;

    ExitCheckRunnable(PrepareExitRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.parent.controller.destroyed) {
            LoadingDialog.getInstance().dismiss();
            return;
        }

        parent.parent.controller.launchGame();
        parent.parent.controller.downloadThread = null;
    }
}
