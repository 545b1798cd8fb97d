/*
 * Reports the update APK download through one notification with id 606006, using the builder and
 * manager on the fragment reached through owner.owner. Start sets the title, progress redraws only
 * when the whole percent changes, and finish cancels the notification, starts the install and
 * kills the process. Failure cancels the notification and shows a dialog asking the user to retry
 * later from settings.
 */
package com.tm.me.module.boot;

import com.tm.ml.net.FileDownloader;
import com.umeng.analytics.MobclickAgent;

import com.tm.me.data.AppUpdater;

class DownloadProgressCallback
        implements FileDownloader.DownloadCallBack {
    private int lastPercent;
    final UpdateClickListener owner;

    DownloadProgressCallback(UpdateClickListener paramUpdateClickListener) {
        this.owner = paramUpdateClickListener;
    }

    public void onFail(Throwable throwable) {
        this.owner.owner.notificationManager.cancel(606006);
        this.owner.owner.showDialog("提示",
                "下载失败，请稍后可进入设置界面选择\"版本更新\"再尝试进行更新",
                null, null);
    }

    public void onFinish() {
        this.owner.owner.progressBuilder.setContentTitle("下载完成");
        this.owner.owner.notificationManager.cancel(606006);
        MobclickAgent.onKillProcess(this.owner.owner.getActivity());
        AppUpdater.getInstance().installApk();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void onProgress(int currentLength, int totalLength) {
        // Example: 512 of 2048 bytes gives 25, and further chunks that still round to 25 skip the
        // notify call, so the notification is rebuilt at most once per percent.
        int percent = (int) (currentLength * 100.0F / totalLength);
        if (percent != this.lastPercent) {
            this.lastPercent = ((int) (currentLength * 100.0F / totalLength));
            this.owner.owner.progressBuilder.setProgress(100, this.lastPercent, false);
            this.owner.owner.notificationManager.notify(606006, this.owner.owner.progressBuilder.build());
        }
    }

    public void onStart() {
        this.owner.owner.progressBuilder.setContentTitle("下载中");
    }
}
