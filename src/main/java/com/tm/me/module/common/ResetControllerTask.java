package com.tm.me.module.common;

class ResetControllerTask
    implements Runnable
{
    final CancelDownloadClickListener task;

    ResetControllerTask(CancelDownloadClickListener canceldownloadclicklistener)
    {
        task = canceldownloadclicklistener;
    }

    @Override
    public void run()
    {
        task.controller.launchGame();
        task.controller.downloadThread = null;
    }
}
