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
    public void onStateChanged(String s, int i) {

    }

    @Override
    public void onDownloadComplete(String s, int i, String s1) {
        // Handed to a new thread. That runnable posts its own view changes back through
        // runOnUiThread.
        Thread thread = new Thread(new DownloadErrorRunnable(this, s));
        thread.start();
    }

    @Override
    public void onProgress(String s, long l, long l1) {
        // Progress arrives off the UI thread, so the bar update is posted to it.
        controller.runOnUiThread(new DownloadProgressRunnable(this,s, l, l1));
    }

    @Override
    public void onDownloadStarted(String s, String s1) {
        Thread thread = new Thread(new DownloadCompleteRunnable(this, s));
        thread.start();
    }
}
