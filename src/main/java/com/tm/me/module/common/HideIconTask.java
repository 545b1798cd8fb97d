/*
 * Hides the icon at slot gameId - 1 on the UI thread, just before EngineDownloadTask starts a
 * download.
 */
package com.tm.me.module.common;

import android.view.View;

class HideIconTask
    implements Runnable
{
    final EngineDownloadTask task;

    HideIconTask(EngineDownloadTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.controller.imageViews.get(task.controller.gameId - 1).setVisibility(View.INVISIBLE);
    }
}
