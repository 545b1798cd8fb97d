/*
 * Relays download-helper callbacks to the controller. Progress reports go to the UI thread as
 * ProgressUpdateTask, and the complete callback posts DownloadErrorTask to the UI thread. The
 * started callback runs DownloadCompleteTask on a new background thread. The connect, disconnect
 * and state callbacks do nothing.
 */
package com.tm.me.module.common;

import com.fendatix.common.download.DownloadCallback;
import com.fendatix.common.download.DownloadListener;

class EngineDownloadListener
    implements DownloadListener
{
    final CourseGameWrapperController controller;

	EngineDownloadListener(CourseGameWrapperController controller){
        this.controller = controller;
    }

    @Override
    public void onDisconnected()
    {
    }

    @Override
    public void onConnected(DownloadCallback callback)
    {
    }

    @Override
    public void onStateChanged(String url, int state)
    {
    }

    @Override
    public void onDownloadComplete(String url, int code, String message)
    {
        controller.runOnUiThread(new DownloadErrorTask(this, url));
    }

    @Override
    public void onProgress(String url, long downloaded, long total)
    {
    	// Argument order differs from the callback: total is passed third and becomes
    	// contentLength, and downloaded is passed fourth.
    	controller.runOnUiThread(new ProgressUpdateTask(this, url, total, downloaded));
    }

    @Override
    public void onDownloadStarted(String url, String path)
    {
        (new Thread(new DownloadCompleteTask(this, url))).start();
    }
}
