/*
 * Runnable that CrashHandler starts on a new thread to call DataCacheUtil.backupAll() after a
 * crash in a non-debug build.
 */
package com.tm.me.crash;

import com.tm.me.utils.DataCacheUtil;

class CrashReportTask implements Runnable {
    final CrashHandler owner;

    CrashReportTask(CrashHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DataCacheUtil.backupAll();
    }
}
