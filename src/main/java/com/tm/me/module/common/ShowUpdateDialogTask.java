package com.tm.me.module.common;

class ShowUpdateDialogTask
    implements Runnable
{
    final EngineDownloadTask task;

    ShowUpdateDialogTask(EngineDownloadTask enginedownloadtask)
    {
        task = enginedownloadtask;
    }

    @Override
    public void run()
    {
        task.controller.showUpdateDialog();
    }
}
