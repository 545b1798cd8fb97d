/*
 * Shows a fixed network-error toast. DownloadErrorRunnable posts it to the UI thread before
 * examining the URL.
 */
package com.tm.me.module.growth.test;

import com.tm.me.utils.ToastUtil;

class NetworkErrorToastRunnable implements Runnable {

    final DownloadErrorRunnable owner;

    NetworkErrorToastRunnable(DownloadErrorRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtil.show("网络异常,请重新连接:");
    }
}
