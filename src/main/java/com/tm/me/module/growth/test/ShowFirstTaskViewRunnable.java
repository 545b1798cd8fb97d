/*
 * UI-thread step posted by DownloadErrorRunnable that makes the first check icon VISIBLE. The
 * catch ignores a null guideView or icon.
 */
package com.tm.me.module.growth.test;

import android.view.View;

class ShowFirstTaskViewRunnable implements Runnable {

    final DownloadErrorRunnable owner;

    ShowFirstTaskViewRunnable(DownloadErrorRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.owner.controller.guideView.getFirstCheckIcon().setVisibility(View.VISIBLE);
        }catch (Exception e){
        }
    }
}
