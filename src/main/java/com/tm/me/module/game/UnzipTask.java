package com.tm.me.module.game;

import java.io.File;

/**
 * Extracts the archive, deletes it (and on an error the partly extracted game), then posts
 * completion through owner.handler so the callback runs on that handler's thread.
 */
class UnzipTask implements Runnable {

    final GameResourceModel owner;

    private final String zipPath;

    private final String targetDir;

    boolean installed;

    UnzipTask(GameResourceModel owner, String zipPath, String targetDir) {
        this.owner = owner;
        this.zipPath = zipPath;
        this.targetDir = targetDir;
    }

    @Override
    public void run() {
        owner.cancelled = false;
        installed = owner.unzip(zipPath, targetDir);
        new File(owner.downloadPath).delete();
        if (!installed) {
            GameFiles.deleteTree(new File(owner.downloadPath.replace(".zip", "")));
        }
        owner.handler.post(new FinishInstallTask(this));
    }
}
