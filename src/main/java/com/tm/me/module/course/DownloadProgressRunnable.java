/*
 * Carries one progress report. When run, it posts UpdateProgressBarRunnable with the same values,
 * so the bar update is queued on the UI thread once more.
 */
package com.tm.me.module.course;

class DownloadProgressRunnable implements Runnable {
    final CourseDownloadListener listener;
    private final String url;
    private final long total;
    private final long downloaded;

    DownloadProgressRunnable(CourseDownloadListener listener, String url, long total, long downloaded) {
        this.listener = listener;
        this.url = url;
        this.total = total;
        this.downloaded = downloaded;
    }

    @Override
    public void run() {
        listener.controller.runOnUiThread(new UpdateProgressBarRunnable(this, url, total, downloaded));
    }
}
