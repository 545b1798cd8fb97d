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
        ((ImageView)task.controller.icons.get(Integer.valueOf(task.controller.gameIndex - 1))).setVisibility(4);
    }
}
