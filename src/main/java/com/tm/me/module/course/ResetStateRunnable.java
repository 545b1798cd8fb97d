/*
 * Launches the chosen game on the UI thread after CourseStartTask has shown the loading dialog; if
 * the controller was destroyed by then, it only dismisses that dialog.
 */
package com.tm.me.module.course;

import com.tm.me.widget.LoadingDialog;

class ResetStateRunnable implements Runnable {
    final CourseStartTask task;

    ResetStateRunnable(CourseStartTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.controller.destroyed) {
            LoadingDialog.getInstance().dismiss();
            return;
        }

        task.controller.launchGame();
        task.controller.downloadThread = null;
    }
}
