/*
 * Applies one download progress report on the UI thread. The archive URL picks which of three
 * round progress bars to update, the bar is set to the percentage of downloaded over
 * contentLength, and the matching icon is hidden if it is still visible. Reports for other URLs,
 * or with a contentLength of zero, change nothing.
 */
package com.tm.me.module.common;

import android.view.View;
import com.tm.me.crash.AppLog;
import com.tm.me.widget.RoundProgressBar;

class ProgressUpdateTask
    implements Runnable
{
    final EngineDownloadListener listener;
    private final String url;
    private final long contentLength;
    private final long downloaded;

    ProgressUpdateTask(EngineDownloadListener listener, String url, long contentLength, long downloaded)
    {
        this.listener = listener;
        this.url = url;
        this.contentLength = contentLength;
        this.downloaded = downloaded;
    }

    @Override
    public void run()
    {

        if(url.equals("https://downloads.example/update/game/engine2/pig.zip"))
        {

            // Zero is skipped because long division by zero would throw ArithmeticException.
            if(contentLength != 0L)
            {
                try
                {
                    RoundProgressBar progressBar = listener.controller.progressBars.get(0);
                    // Multiplying before dividing keeps precision. For example, 512 of 2048 gives
                    // 51200 / 2048 = 25, while 512 / 2048 * 100 would give 0.
                    int percent = (int)((downloaded * 100L) / contentLength);
                    progressBar.setProgress(percent);
                    // The icon is set to invisible only while it is still visible, so repeated
                    // reports leave it unchanged.
                    if(listener.controller.imageViews.get(0).getVisibility() == View.VISIBLE)
                        listener.controller.imageViews.get(0).setVisibility(View.INVISIBLE);
                }
                catch(Exception exception)
                {
                    // Any exception in this update is logged with a fixed message instead of being
                    // thrown.
                    AppLog.e("%s", "contentLength = 0");
                }
            }
        } else
        if(url.equals("https://downloads.example/update/game/engine2/zoo.zip"))
        {

            if(contentLength != 0L)
                try
                {
                    // The same steps as the pig branch, applied to slot 1.
                    RoundProgressBar progressBar = listener.controller.progressBars.get(1);
                    int percent = (int)((downloaded * 100L) / contentLength);
                    progressBar.setProgress(percent);
                    if(listener.controller.imageViews.get(1).getVisibility() == View.VISIBLE)
                        listener.controller.imageViews.get(1).setVisibility(View.INVISIBLE);
                }
                catch(Exception exception)
                {
                    AppLog.e("%s", "contentLength = 0");
                }
        } else
        if(url.equals("https://downloads.example/update/game/engine2/cook.zip") && contentLength != 0L)
        {
            try
            {
                // Cook uses slot 2, and here the zero check is folded into the URL test with the
                // same effect.
                RoundProgressBar progressBar = listener.controller.progressBars.get(2);
                int percent = (int)((downloaded * 100L) / contentLength);
                progressBar.setProgress(percent);
                if(listener.controller.imageViews.get(2).getVisibility() == View.VISIBLE)
                    listener.controller.imageViews.get(2).setVisibility(View.INVISIBLE);
            }
            catch(Exception exception)
            {
                AppLog.e("%s", "contentLength = 0");
            }
        }
    }
}
