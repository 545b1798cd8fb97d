package com.tm.me.module.common;

import com.tm.me.MEApplication;
import com.tm.me.module.game.GameFiles;
import com.fendatix.common.download.DownloadHelper;

import java.io.File;

class EngineDownloadTask
    implements Runnable
{
    final CourseGameWrapperController controller;

    EngineDownloadTask(CourseGameWrapperController coursegamewrappercontroller)
    {
        controller = coursegamewrappercontroller;
    }

    @Override
    public void run()
    {
        if(GameFiles.isGameMissing(controller.gameId))
        {
            java.io.File file = new File((new StringBuilder(String.valueOf(GameFiles.getGamesRoot()))).append("/").append(controller.zipNames[controller.gameId - 1]).toString());
            if(file.exists())
                file.delete();
            controller.runOnUiThread(new HideIconTask(this));
            controller.carouselView.getDownloadStates().put(Integer.valueOf(controller.gameId - 1), Boolean.valueOf(true));
            DownloadHelper.start(MEApplication.getContext(),controller.downloadUrl,(new StringBuilder(String.valueOf(GameFiles.getGamesRoot()))).append("/").append(controller.zipNames[controller.gameId - 1]).toString());
        } else
        if(UserSession.getInstance().getLevelFlags().get(Integer.valueOf(controller.gameId)) != null && ((Boolean)UserSession.getInstance().getLevelFlags().get(Integer.valueOf(controller.gameId))).booleanValue())
            controller.runOnUiThread(new ShowContentTask(this));
        else
        {
            controller.downloading = true;
            controller.runOnUiThread(new DismissDialogTask2(this));
        }
    }
}
