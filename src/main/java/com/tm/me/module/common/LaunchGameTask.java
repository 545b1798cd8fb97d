/*
 * Runnable for an EngineDownloadTask that shows the loading dialog, launches the game, then clears
 * the controller's downloadThread.
 */
package com.tm.me.module.common;

import com.tm.me.widget.LoadingDialog;

class LaunchGameTask
    implements Runnable
{
    final EngineDownloadTask task;

    LaunchGameTask(EngineDownloadTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
    	LoadingDialog.getInstance().show(task.controller);
        task.controller.launchGame();
        // Cleared only after launchGame returns.
        task.controller.downloadThread = null;
    }
}
