/*
 * Runs on the UI thread after the cook archive is unpacked: it hides the third game's icon and
 * clears level flag 3.
 */
package com.tm.me.module.common;

import android.view.View;
import java.util.Map;

class CookCompleteTask
    implements Runnable
{
    final DownloadCompleteTask task;

    CookCompleteTask(DownloadCompleteTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.listener.controller.imageViews.get(2).setVisibility(View.INVISIBLE);
        Map<Integer, Boolean> levelFlags = UserSession.getInstance().getLevelFlags();
        // The null check means only an existing flag is reset to false, so the map never gains key
        // 3.
        if(levelFlags.get(3) != null)
            levelFlags.put(3, false);
    }
}
