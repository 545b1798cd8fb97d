/*
 * Posted to the UI thread when a download starts, it passes false for the controller's current
 * game to updateTaskCheckmarks.
 */
package com.tm.me.module.growth.test;

class RefreshGameStateRunnable implements Runnable {
   final DownloadGameRunnable downloadTask;

   RefreshGameStateRunnable(DownloadGameRunnable downloadTask) {
      this.downloadTask = downloadTask;
   }

   @Override
   public void run() {
      this.downloadTask.controller.guideView.updateTaskCheckmarks(this.downloadTask.controller.gameId, false);
   }
}
