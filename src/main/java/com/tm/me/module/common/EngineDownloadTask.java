/*
 * Decides what happens for controller.gameId and posts each view change with runOnUiThread. A
 * missing game has its old archive deleted, its icon hidden, its slot marked as downloading and a
 * download started. An installed game whose level flag is true gets the update dialog, and any
 * other game is launched.
 */
package com.tm.me.module.common;

import com.tm.me.MEApplication;
import com.tm.me.module.game.GameFiles;
import com.fendatix.common.download.DownloadHelper;

import java.io.File;

class EngineDownloadTask
    implements Runnable
{
    final CourseGameWrapperController controller;

    EngineDownloadTask(CourseGameWrapperController controller)
    {
        this.controller = controller;
    }

    @Override
    public void run()
    {
        // gameId is 1-based, and slot gameId - 1 indexes zipNames, the icons and the carousel
        // states, so game 3 uses zipNames[2].
        if(GameFiles.isGameMissing(controller.gameId))
        {
            java.io.File file = new File(GameFiles.getGamesRoot() + "/" + controller.zipNames[controller.gameId - 1]);
            if(file.exists())
                file.delete();
            controller.runOnUiThread(new HideIconTask(this));
            controller.carouselView.getDownloadStates().put(controller.gameId - 1, true);
            DownloadHelper.start(MEApplication.getContext(),controller.downloadUrl,GameFiles.getGamesRoot() + "/" + controller.zipNames[controller.gameId - 1]);
        } else
        if(UserSession.getInstance().getLevelFlags().get(controller.gameId) != null && UserSession.getInstance().getLevelFlags().get(controller.gameId))
            controller.runOnUiThread(new ShowUpdateDialogTask(this));
        else
        {
            // This branch is reached when the game is installed and its level flag is absent or
            // false. The null check before the flag test avoids unboxing a missing value.
            controller.downloading = true;
            controller.runOnUiThread(new LaunchGameTask(this));
        }
    }
}
