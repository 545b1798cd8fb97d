package com.tm.me.module.common;

import android.widget.ImageView;

import com.tm.me.utils.ToastUtil;

import java.util.Map;

class DownloadErrorTask
    implements Runnable
{
    final EngineDownloadListener listener;
    private final String url;

	DownloadErrorTask(EngineDownloadListener enginedownloadlistener, String url)
    {
        listener = enginedownloadlistener;
        this.url = url;
    }

    @Override
    public void run()
    {
    	ToastUtil.show("网络异常,请重新连接:");
        if(url.equals("https://downloads.example/update/game/engine2/pig.zip"))
            try
            {
                listener.controller.carouselView.getDownloadStates().put(Integer.valueOf(0), Boolean.valueOf(false));
                ((ImageView)listener.controller.imageViews.get(Integer.valueOf(0))).setVisibility(0);
                Map map = UserSession.getInstance().getLevelFlags();
                if(map.get(Integer.valueOf(1)) != null)
                    map.put(Integer.valueOf(1), Boolean.valueOf(false));
            }
            catch(Exception exception) { }
        else
        if(url.equals("https://downloads.example/update/game/engine2/zoo.zip"))
            try
            {
                listener.controller.carouselView.getDownloadStates().put(Integer.valueOf(1), Boolean.valueOf(false));
                ((ImageView)listener.controller.imageViews.get(Integer.valueOf(1))).setVisibility(0);
                Map map1 = UserSession.getInstance().getLevelFlags();
                if(map1.get(Integer.valueOf(2)) != null)
                    map1.put(Integer.valueOf(2), Boolean.valueOf(false));
            }
            catch(Exception exception1) { }
        else
        if(url.equals("https://downloads.example/update/game/engine2/cook.zip"))
            try
            {
                listener.controller.carouselView.getDownloadStates().put(Integer.valueOf(2), Boolean.valueOf(false));
                ((ImageView)listener.controller.imageViews.get(Integer.valueOf(2))).setVisibility(0);
                Map map2 = UserSession.getInstance().getLevelFlags();
                if(map2.get(Integer.valueOf(3)) != null)
                    map2.put(Integer.valueOf(3), Boolean.valueOf(false));
            }
            catch(Exception exception2) { }
    }
}
