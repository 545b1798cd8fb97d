package com.tm.me.module.common;

import android.widget.ImageView;

import java.util.Map;

class PigCompleteTask
    implements Runnable
{
    final DownloadCompleteTask task;

    PigCompleteTask(DownloadCompleteTask downloadcompletetask)
    {
        task = downloadcompletetask;
    }

    @Override
    public void run()
    {
        ((ImageView)task.listener.controller.imageViews.get(Integer.valueOf(0))).setVisibility(4);
        Map map = UserSession.getInstance().getLevelFlags();
        if(map.get(Integer.valueOf(1)) != null)
            map.put(Integer.valueOf(1), Boolean.valueOf(false));
    }
}
