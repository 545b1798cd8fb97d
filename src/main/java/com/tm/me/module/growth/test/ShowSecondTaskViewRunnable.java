/*
 * UI-thread step posted by DownloadErrorRunnable that makes the second check icon VISIBLE. The
 * catch ignores a null guideView or icon.
 */
package com.tm.me.module.growth.test;

import android.view.View;

class ShowSecondTaskViewRunnable implements Runnable {

    final DownloadErrorRunnable owner;

    ShowSecondTaskViewRunnable(DownloadErrorRunnable owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        try {
            owner.owner.controller.guideView.getSecondCheckIcon().setVisibility(View.VISIBLE);
        }catch (Exception e){
        }
    }
}
