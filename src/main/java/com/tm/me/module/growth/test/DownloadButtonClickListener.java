/*
 * Restarts a game download from scratch. On click it closes updateDialog, deletes the installed
 * game and any leftover archive, and posts the progress-ring setup to the UI thread. It then sets
 * the game's gameDownloaded entry to true and passes the download URL and target path to
 * DownloadHelper.
 */
package com.tm.me.module.growth.test;

import android.view.View;

import com.tm.me.MEApplication;
import com.tm.me.crash.AppLog;
import com.tm.me.module.game.GameFiles;
import com.fendatix.common.download.DownloadHelper;

import java.io.File;

class DownloadButtonClickListener implements View.OnClickListener {
    final TestGuideController owner;

    DownloadButtonClickListener(TestGuideController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.updateDialog.dismiss();
        GameFiles.deleteGame(owner.gameId);

        // remove any stale archive before downloading again
        File f = new File(GameFiles.getGamesRoot() + "/" + owner.gameZipNames[owner.gameId -1]);
        if (f.exists())
            f.delete();
        owner.runOnUiThread(new ShowProgressRunnable(this));

        // gameDownloaded and gameZipNames are both indexed by gameId - 1, so game 1 uses key 0.
        // gameId must therefore lie between 1 and the number of archive names.
        owner.gameDownloaded.put(owner.gameId-1, true);
        AppLog.i("%s", "start download...");

        DownloadHelper.start(MEApplication.getContext(),
                owner.downloadUrl,
                GameFiles.getGamesRoot() + "/" + owner.gameZipNames[owner.gameId -1]);
    }
}
