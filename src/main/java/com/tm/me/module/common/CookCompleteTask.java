package com.tm.me.module.common;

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
        task.listener.controller.imageViews.get(2).setVisibility(4);
        Map<Integer, Boolean> levelFlags = UserSession.getInstance().getLevelFlags();
        if(levelFlags.get(3) != null)
            levelFlags.put(3, false);
    }
}
