/*
 * On the UI thread, asks the fragment to show the task dialog for the current game, passing a
 * ResetGuideRunnable as its callback.
 */
package com.tm.me.module.growth.test;

class ShowGameDownloadRunnable implements Runnable {
   final DownloadGameRunnable downloadTask;

   ShowGameDownloadRunnable(DownloadGameRunnable downloadTask) {
      this.downloadTask = downloadTask;
   }

   @Override
   public void run() {
      this.downloadTask.controller.guideView.showTaskDialog(this.downloadTask.controller.gameId, new ResetGuideRunnable(this));
   }
}
