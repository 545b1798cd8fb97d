/*
 * Runnable that calls the EngineDownloadTask's controller to show its update dialog.
 */
package com.tm.me.module.common;

class ShowUpdateDialogTask
    implements Runnable
{
    final EngineDownloadTask task;

    ShowUpdateDialogTask(EngineDownloadTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.controller.showUpdateDialog();
    }
}
