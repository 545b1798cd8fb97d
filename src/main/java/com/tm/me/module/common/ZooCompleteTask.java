/*
 * Runs on the UI thread after the zoo archive is unpacked: it hides the second game's icon and
 * clears level flag 2.
 */
package com.tm.me.module.common;

import android.view.View;
import java.util.Map;

class ZooCompleteTask
    implements Runnable
{
    final DownloadCompleteTask task;

    ZooCompleteTask(DownloadCompleteTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.listener.controller.imageViews.get(1).setVisibility(View.INVISIBLE);
        Map<Integer, Boolean> levelFlags = UserSession.getInstance().getLevelFlags();
        // Only an existing flag is reset to false, so the map never gains key 2.
        if(levelFlags.get(2) != null)
            levelFlags.put(2, false);
    }
}
