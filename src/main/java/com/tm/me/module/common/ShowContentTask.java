package com.tm.me.module.common;

class ShowContentTask
    implements Runnable
{
    final EngineDownloadTask task;

    ShowContentTask(EngineDownloadTask enginedownloadtask)
    {
        task = enginedownloadtask;
    }

    @Override
    public void run()
    {
        task.controller.showUpdateDialog();
    }
}
