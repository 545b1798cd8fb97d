/*
 * Handles acceptance in the update dialog for controller.gameId. It deletes the installed game and
 * any old archive, shows that game's progress bar, marks its carousel slot as downloading and
 * starts a new download into the games root.
 */
package com.tm.me.module.common;

import android.view.View;

import com.tm.me.MEApplication;
import com.tm.me.module.game.GameFiles;
import com.fendatix.common.download.DownloadHelper;

import java.io.File;

class DownloadClickListener
    implements android.view.View.OnClickListener
{
    final CourseGameWrapperController controller;

    DownloadClickListener(CourseGameWrapperController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View view)
    {
        controller.updateDialog.dismiss();
        GameFiles.deleteGame(controller.gameId);
        // gameId is 1-based while zipNames is 0-based, so game 2 maps to zipNames[1].
        java.io.File file = new File(GameFiles.getGamesRoot() + "/" + controller.zipNames[controller.gameId - 1]);
        // Removing the old archive means no earlier copy is left at the target path when the
        // download begins.
        if(file.exists())
            file.delete();
        controller.runOnUiThread(new ShowProgressTask(this));
        // This slot is set back to false by DownloadCompleteTask or DownloadErrorTask.
        controller.carouselView.getDownloadStates().put(controller.gameId - 1, true);
        DownloadHelper.start(MEApplication.getContext(),controller.downloadUrl,GameFiles.getGamesRoot() + "/" + controller.zipNames[controller.gameId - 1]);
    }
}
