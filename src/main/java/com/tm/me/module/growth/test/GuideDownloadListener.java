/*
 * Implements the download library's DownloadListener for the controller. Progress callbacks go
 * straight to the UI thread through DownloadProgressRunnable. onDownloadStarted runs
 * DownloadCompleteRunnable and onDownloadComplete runs DownloadErrorRunnable, each on a fresh
 * thread so that their unpackGame calls stay off the callback thread. Connection and state
 * callbacks do nothing.
 */
package com.tm.me.module.growth.test;

import com.fendatix.common.download.DownloadCallback;
import com.fendatix.common.download.DownloadListener;

class GuideDownloadListener implements DownloadListener {

    final TestGuideController controller;

    GuideDownloadListener(TestGuideController controller) {
        this.controller = controller;
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onConnected(DownloadCallback downloadCallback) {

    }

    @Override
    public void onStateChanged(String url, int state) {

    }

    @Override
    public void onDownloadComplete(String url, int result, String path) {
        Thread thread = new Thread(new DownloadErrorRunnable(this, url));
        thread.start();
    }

    @Override
    public void onProgress(String url, long download, long total) {
        controller.runOnUiThread(new DownloadProgressRunnable(this,url, download, total));
    }

    @Override
    public void onDownloadStarted(String url, String downloadPath) {
        Thread thread = new Thread(new DownloadCompleteRunnable(this, url));
        thread.start();
    }
}
