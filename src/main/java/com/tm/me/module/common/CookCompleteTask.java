package com.tm.me.module.common;

import android.widget.ImageView;

import java.util.Map;

class CookCompleteTask
    implements Runnable
{
    final DownloadCompleteTask task;

    CookCompleteTask(DownloadCompleteTask downloadcompletetask)
    {
        task = downloadcompletetask;
    }

    @Override
    public void run()
    {
        ((ImageView)task.listener.controller.imageViews.get(Integer.valueOf(2))).setVisibility(4);
        Map map = UserSession.getInstance().getLevelFlags();
        if(map.get(Integer.valueOf(3)) != null)
            map.put(Integer.valueOf(3), Boolean.valueOf(false));
    }
}
