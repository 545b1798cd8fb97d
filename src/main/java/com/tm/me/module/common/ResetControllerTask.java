/*
 * Ends the decline path of the update dialog on the UI thread: it launches the controller's game
 * and then clears downloadThread.
 */
package com.tm.me.module.common;

class ResetControllerTask
    implements Runnable
{
    final CancelDownloadClickListener task;

    ResetControllerTask(CancelDownloadClickListener task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.controller.launchGame();
        task.controller.downloadThread = null;
    }
}
