/*
 * Runs on the UI thread when the update dialog starts a download. It shows and colors the progress
 * bar at slot gameId - 1 and hides that slot's icon.
 */
package com.tm.me.module.common;

import android.view.View;

class ShowProgressTask
    implements Runnable
{
    final DownloadClickListener task;

    ShowProgressTask(DownloadClickListener task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.controller.progressBars.get(task.controller.gameId - 1).setVisibility(View.VISIBLE);
        task.controller.progressBars.get(task.controller.gameId - 1).setColor(0x66000000);
        task.controller.imageViews.get(task.controller.gameId - 1).setVisibility(View.INVISIBLE);
    }
}
