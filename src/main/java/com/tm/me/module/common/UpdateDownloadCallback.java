/*
 * Receives download events for the update package. Progress goes to the controller's update view,
 * and a failure sends the controller back. On completion it installs the package through
 * AppUpdater, then ends the app process.
 */
package com.tm.me.module.common;

import android.os.Process;

import com.tm.me.data.AppUpdater;
import com.tm.ml.net.FileDownloader;
import com.umeng.analytics.MobclickAgent;

class UpdateDownloadCallback implements FileDownloader.DownloadCallBack {
    final UpdateController controller;

    UpdateDownloadCallback(UpdateController controller) {
        this.controller = controller;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFail(Throwable error) {
        this.controller.back();
    }

    @Override
    public void onProgress(int current, int total) {
        // Passes the fraction downloaded: 512 of 2048 gives 0.25. The float cast avoids integer
        // division, which would give 0 until the download is complete.
        this.controller.updateView.setProgress(((float) current) / total);
    }

    @Override
    public void onFinish() {
        AppUpdater.getInstance().installApk();
        // The analytics agent is told the process is ending before killProcess stops it, since
        // nothing in this process runs after that call.
        MobclickAgent.onKillProcess(this.controller.getApplicationContext());
        Process.killProcess(Process.myPid());
    }
}
