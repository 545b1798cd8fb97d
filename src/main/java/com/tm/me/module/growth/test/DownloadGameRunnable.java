/*
 * Runs on a worker thread for the controller's current game and decides what to do with it. If
 * GameFiles reports the game missing, it deletes any leftover zip, refreshes the checkmark on the
 * UI thread, marks the game downloaded and starts the download. Otherwise it posts the update
 * dialog when the user's level flag for that game is true, and the task dialog when it is not.
 */
package com.tm.me.module.growth.test;

import com.tm.me.MEApplication;
import com.tm.me.module.common.UserSession;
import com.tm.me.module.game.GameFiles;
import com.fendatix.common.download.DownloadHelper;

import java.io.File;

class DownloadGameRunnable implements Runnable {
   final TestGuideController controller;

   DownloadGameRunnable(TestGuideController controller) {
      this.controller = controller;
   }

   @Override
   public void run() {
      if(GameFiles.isGameMissing(this.controller.gameId)) {
         // The zip name is picked at gameId - 1, so game 2 maps to "zoo.zip" under the games root.
         File file = new File(GameFiles.getGamesRoot() + "/" + this.controller.gameZipNames[this.controller.gameId - 1]);
         if(file.exists()) {
            file.delete();
         }

         this.controller.runOnUiThread(new RefreshGameStateRunnable(this));
         // Setting the flag before the download starts makes any later startDownloadThread call
         // for this game return early.
         this.controller.gameDownloaded.put(this.controller.gameId - 1, true);
         DownloadHelper.start(MEApplication.getContext(), this.controller.downloadUrl, GameFiles.getGamesRoot() + "/" + this.controller.gameZipNames[this.controller.gameId - 1]);
      } else if(UserSession.getInstance().getLevelFlags().get(this.controller.gameId) != null && UserSession.getInstance().getLevelFlags().get(this.controller.gameId)) {
         this.controller.runOnUiThread(new ShowUpdateDialogRunnable(this));
      } else {
         this.controller.runOnUiThread(new ShowGameDownloadRunnable(this));
      }

   }
}
