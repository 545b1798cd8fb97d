package com.tm.me.module.game;

import java.io.File;

/**
 * Extracts the archive, deletes it, then posts completion through owner.handler so the callback
 * runs on that handler's thread.
 */
class UnzipTask implements Runnable {

    final GameResourceModel owner;

    private final String zipPath;

    private final String targetDir;

    UnzipTask(GameResourceModel owner, String zipPath, String targetDir) {
        this.owner = owner;
        this.zipPath = zipPath;
        this.targetDir = targetDir;
    }

    @Override
    public void run() {
        owner.cancelled = false;
        owner.unzip(zipPath, targetDir);
        new File(owner.downloadPath).delete();
        owner.handler.post(new FinishInstallTask(this));
    }
}
