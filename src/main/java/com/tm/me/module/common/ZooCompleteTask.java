package com.tm.me.module.common;

import android.widget.ImageView;

import java.util.Map;

class ZooCompleteTask
    implements Runnable
{
    final DownloadCompleteTask task;

    ZooCompleteTask(DownloadCompleteTask downloadcompletetask)
    {
        task = downloadcompletetask;
    }

    @Override
    public void run()
    {
        ((ImageView)task.listener.controller.imageViews.get(Integer.valueOf(1))).setVisibility(4);
        Map map = UserSession.getInstance().getLevelFlags();
        if(map.get(Integer.valueOf(2)) != null)
            map.put(Integer.valueOf(2), Boolean.valueOf(false));
    }
}
