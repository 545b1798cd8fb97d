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
        if(GameFiles.isGameMissing(controller.gameIndex))
        {
            java.io.File file = new File((new StringBuilder(String.valueOf(GameFiles.getGamesRoot()))).append("/").append(controller.fileNames[controller.gameIndex - 1]).toString());
            if(file.exists())
                file.delete();
            controller.runOnUiThread(new HideIconTask(this));
            controller.gameCarousel.getDownloadStates().put(Integer.valueOf(controller.gameIndex - 1), Boolean.valueOf(true));
            DownloadHelper.start(MEApplication.getContext(),controller.downloadUrl,(new StringBuilder(String.valueOf(GameFiles.getGamesRoot()))).append("/").append(controller.fileNames[controller.gameIndex - 1]).toString());
        } else
        if(UserSession.getInstance().getLevelFlags().get(Integer.valueOf(controller.gameIndex)) != null && ((Boolean)UserSession.getInstance().getLevelFlags().get(Integer.valueOf(controller.gameIndex))).booleanValue())
            controller.runOnUiThread(new ShowContentTask(this));
        else
        {
            controller.cancelled = true;
            controller.runOnUiThread(new DismissDialogTask2(this));
        }
    }
}
