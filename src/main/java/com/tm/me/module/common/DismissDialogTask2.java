package com.tm.me.module.common;

import com.tm.me.widget.LoadingDialog;

class DismissDialogTask2
    implements Runnable
{
    final EngineDownloadTask task;

    DismissDialogTask2(EngineDownloadTask enginedownloadtask)
    {
        task = enginedownloadtask;
    }

    @Override
    public void run()
    {
    	LoadingDialog.getInstance().show(task.controller);
        task.controller.launchGame();
        task.controller.downloadThread = null;
    }
}
