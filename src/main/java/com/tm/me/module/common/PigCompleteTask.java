/*
 * Runs on the UI thread after the pig archive is unpacked: it hides the first game's icon and
 * clears level flag 1.
 */
package com.tm.me.module.common;

import android.view.View;
import java.util.Map;

class PigCompleteTask
    implements Runnable
{
    final DownloadCompleteTask task;

    PigCompleteTask(DownloadCompleteTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.listener.controller.imageViews.get(0).setVisibility(View.INVISIBLE);
        Map<Integer, Boolean> levelFlags = UserSession.getInstance().getLevelFlags();
        // Only an existing flag is reset to false, so the map never gains key 1.
        if(levelFlags.get(1) != null)
            levelFlags.put(1, false);
    }
}
