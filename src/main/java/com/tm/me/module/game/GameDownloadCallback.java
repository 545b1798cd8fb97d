/*
 * Relays download events for one game archive to GameResourceModel. Start and finish set a status
 * text, and progress becomes a fraction. A finished download starts extraction, and a failure ends
 * the operation and reports false.
 */
package com.tm.me.module.game;

import com.tm.me.crash.AppLog;
import com.tm.me.module.common.ResultCallback;
import com.tm.ml.net.FileDownloader;

class GameDownloadCallback implements FileDownloader.DownloadCallBack {

    final GameResourceModel owner;

    private final String fileName;

    private final ResultCallback callback;

    GameDownloadCallback(GameResourceModel owner, String fileName, ResultCallback callback) {
        this.owner = owner;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        // The ".zip" suffix is dropped from the shown name, so "pig.zip" is shown as "pig".
        owner.onStatus("下载游戏：" + fileName.replace(".zip", ""));
    }

    @Override
    public void onProgress(int progress, int max) {
        // The cast before dividing keeps the fraction, so 512 of 2048 gives 0.25 rather than
        // integer 0.
        owner.onProgress((float) progress / max);
    }

    @Override
    public void onFinish() {
        owner.onStatus("安装游戏：" + fileName.replace(".zip", ""));
        // The result is reported later, by FinishInstallTask, once unzipping ends.
        owner.startUnzip(owner.downloadPath, owner.basePath);
    }

    @Override
    public void onFail(Throwable e) {
        AppLog.i("error when download %s", fileName);
        owner.onFinished();
        callback.onResult(false);
    }
}
