package com.tm.me.module.common;

import android.widget.ImageView;

import com.tm.me.widget.RoundProgressBar;

class ShowProgressTask
    implements Runnable
{
    final DownloadClickListener task;

    ShowProgressTask(DownloadClickListener downloadclicklistener)
    {
        task = downloadclicklistener;
    }

    @Override
    public void run()
    {
        ((RoundProgressBar)task.controller.progressBars.get(Integer.valueOf(task.controller.gameId - 1))).setVisibility(0);
        ((RoundProgressBar)task.controller.progressBars.get(Integer.valueOf(task.controller.gameId - 1))).setColor(0x66000000);
        ((ImageView)task.controller.imageViews.get(Integer.valueOf(task.controller.gameId - 1))).setVisibility(4);
    }
}
