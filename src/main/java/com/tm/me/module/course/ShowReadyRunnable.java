/*
 * Opens the update dialog on the UI thread for an installed game whose level flag is true.
 */
package com.tm.me.module.course;

class ShowReadyRunnable implements Runnable {
    final CourseStartTask task;

    ShowReadyRunnable(CourseStartTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.controller.showUpdateDialog();
    }
}
