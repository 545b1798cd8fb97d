/*
 * Decides what happens when a course game is chosen. A missing game is downloaded afresh, a game
 * whose level flag is absent or false is launched behind a loading dialog, and any other game gets
 * the update dialog. gameId is 1-based: zipNames, gameImages and the checked map use gameId - 1,
 * but level flags use gameId itself, so gameId 2 means zipNames[1], checked key 1 and flag key 2.
 */
package com.tm.me.module.course;

import com.tm.me.MEApplication;
import com.tm.me.module.common.UserSession;
import com.tm.me.module.game.GameFiles;
import com.tm.me.widget.LoadingDialog;
import com.fendatix.common.download.DownloadHelper;

import java.io.File;

class CourseStartTask implements Runnable {
    final CourseGameController controller;

    CourseStartTask(CourseGameController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (GameFiles.isGameMissing(controller.gameId)) {
            final File file = new File(GameFiles.getGamesRoot() + "/" + controller.zipNames[controller.gameId - 1]);
            if (file.exists()) {
                // Removes a leftover zip so the download writes a fresh file at the same path.
                file.delete();
            }

            controller.runOnUiThread(new HideProgressRunnable(this));
            controller.gameListView.getCheckedMap().put(controller.gameId - 1, true);

            DownloadHelper.start(MEApplication.getContext(),
                    controller.downloadUrl,
                    GameFiles.getGamesRoot() + "/" + controller.zipNames[controller.gameId - 1]);
            return;
        }

        if (UserSession.getInstance().getLevelFlags().get(controller.gameId) == null ||
                !UserSession.getInstance().getLevelFlags().get(controller.gameId)) {
            controller.downloading = true;
            LoadingDialog.getInstance().show(controller.getApplicationContext());
            controller.runOnUiThread(new ResetStateRunnable(this));
        } else {
            controller.runOnUiThread(new ShowReadyRunnable(this));
        }
    }
}
