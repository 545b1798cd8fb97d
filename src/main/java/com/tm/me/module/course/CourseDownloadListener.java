/*
 * Relays download events for the course games to CourseGameController. Progress and completion are
 * posted to the UI thread, while a download start runs DownloadDoneRunnable on a new thread of its
 * own.
 */
package com.tm.me.module.course;

import com.fendatix.common.download.DownloadCallback;
import com.fendatix.common.download.DownloadListener;

class CourseDownloadListener implements DownloadListener {
    final CourseGameController controller;

    CourseDownloadListener(CourseGameController controller) {
        this.controller = controller;
    }

    @Override public void onConnected(DownloadCallback conn) {

    }

    @Override public void onDisconnected() {
    }

    @Override public void onProgress(String url, long current, long total) {
        controller.runOnUiThread(new DownloadProgressRunnable(this, url, total, current));
    }

    @Override public void onStateChanged(String url, int state) {
    }

    /**
     * result and errorMsg are not read; only the URL reaches DownloadErrorRunnable, which picks
     * the game from it.
     */
    @Override public void onDownloadComplete(final String url, int result, String errorMsg) {
        controller.runOnUiThread(new DownloadErrorRunnable(this, url));
    }

    @Override public void onDownloadStarted(String url, String fileName) {
        new Thread(new DownloadDoneRunnable(this, url)).start();
    }
}
