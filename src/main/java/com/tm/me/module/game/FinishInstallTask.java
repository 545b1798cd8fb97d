package com.tm.me.module.game;

/**
 * The completion step posted by UnzipTask. It reports to the owner's callback whether the archive
 * was extracted.
 */
class FinishInstallTask implements Runnable {

    final UnzipTask task;

    FinishInstallTask(UnzipTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.onFinished();
        task.owner.callback.onResult(task.installed);
    }
}
