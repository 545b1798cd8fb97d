/*
 * Runs on the UI thread for a download report. It always shows a network toast. For one of the
 * three archive URLs, it also marks the matching game as no longer downloading, shows its icon
 * again and resets its level flag to false if one is stored.
 */
package com.tm.me.module.common;

import android.view.View;
import com.tm.me.utils.ToastUtil;

import java.util.Map;

class DownloadErrorTask
    implements Runnable
{
    final EngineDownloadListener listener;
    private final String url;

	DownloadErrorTask(EngineDownloadListener listener, String url)
    {
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void run()
    {
    	// The toast comes before the URL is matched, so it shows for every URL.
    	ToastUtil.show("网络异常,请重新连接:");
        // The mapping matches DownloadCompleteTask: pig uses slot 0 and flag 1, zoo uses slot 1
        // and flag 2, and cook uses slot 2 and flag 3.
        if(url.equals("https://downloads.example/update/game/engine2/pig.zip"))
            try
            {
                // The download state is reset before the icon is touched. Any exception in this
                // block is caught and ignored, so the remaining steps of a failing branch are
                // skipped silently.
                listener.controller.carouselView.getDownloadStates().put(0, false);
                listener.controller.imageViews.get(0).setVisibility(View.VISIBLE);
                Map<Integer, Boolean> levelFlags = UserSession.getInstance().getLevelFlags();
                // Only an existing flag is set to false, so a missing key is never added.
                if(levelFlags.get(1) != null)
                    levelFlags.put(1, false);
            }
            catch(Exception exception) { }
        else
        if(url.equals("https://downloads.example/update/game/engine2/zoo.zip"))
            try
            {
                listener.controller.carouselView.getDownloadStates().put(1, false);
                listener.controller.imageViews.get(1).setVisibility(View.VISIBLE);
                Map<Integer, Boolean> levelFlags = UserSession.getInstance().getLevelFlags();
                if(levelFlags.get(2) != null)
                    levelFlags.put(2, false);
            }
            catch(Exception exception) { }
        else
        if(url.equals("https://downloads.example/update/game/engine2/cook.zip"))
            try
            {
                listener.controller.carouselView.getDownloadStates().put(2, false);
                listener.controller.imageViews.get(2).setVisibility(View.VISIBLE);
                Map<Integer, Boolean> levelFlags = UserSession.getInstance().getLevelFlags();
                if(levelFlags.get(3) != null)
                    levelFlags.put(3, false);
            }
            catch(Exception exception) { }
    }
}
