/*
 * Shows the controller's update dialog. It is posted to the UI thread because dialogs must be
 * created there.
 */
package com.tm.me.module.growth.test;

class ShowUpdateDialogRunnable implements Runnable {
   final DownloadGameRunnable downloadTask;

   ShowUpdateDialogRunnable(DownloadGameRunnable downloadTask) {
      this.downloadTask = downloadTask;
   }

   @Override
   public void run() {
      this.downloadTask.controller.showUpdateDialog();
   }
}
