package com.tm.me.module.common;

import android.widget.ImageView;

class HideIconTask
    implements Runnable
{
    final EngineDownloadTask task;

    HideIconTask(EngineDownloadTask enginedownloadtask)
    {
        task = enginedownloadtask;
    }

    @Override
    public void run()
    {
        ((ImageView)task.controller.imageViews.get(Integer.valueOf(task.controller.gameId - 1))).setVisibility(4);
    }
}
