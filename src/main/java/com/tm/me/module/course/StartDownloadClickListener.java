/*
 * Handles the update dialog's confirm button. It closes the dialog, removes the installed game and
 * any old zip, shows the progress bar, marks the game as checked, and starts a fresh download into
 * that same zip path.
 */
package com.tm.me.module.course;

import android.view.View;

import com.tm.me.MEApplication;
import com.tm.me.crash.AppLog;
import com.tm.me.module.game.GameFiles;
import com.fendatix.common.download.DownloadHelper;

import java.io.File;

class StartDownloadClickListener implements View.OnClickListener {
    final CourseGameController controller;

    StartDownloadClickListener(CourseGameController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.updateDialog.dismiss();
        // Both deletions come before the download starts, so the new zip is written to a path that
        // no longer holds the old one.
        GameFiles.deleteGame(controller.gameId);
        File file = new File(GameFiles.getGamesRoot() + "/" + controller.zipNames[controller.gameId - 1]);
        if (file.exists()) {
            file.delete();
        }

        controller.runOnUiThread(new ShowProgressColorRunnable(this));
        controller.gameListView.getCheckedMap().put(controller.gameId - 1, true);

        AppLog.i("%s", "start download...");
        DownloadHelper.start(MEApplication.getContext(),
                controller.downloadUrl,
                GameFiles.getGamesRoot() + "/" + controller.zipNames[controller.gameId - 1]);
    }
}
