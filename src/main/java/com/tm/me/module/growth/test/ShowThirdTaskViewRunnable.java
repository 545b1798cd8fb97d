/*
 * UI-thread step posted by DownloadErrorRunnable that makes the third check icon VISIBLE. The
 * catch ignores a null guideView or icon.
 */
package com.tm.me.module.growth.test;

import android.view.View;

class ShowThirdTaskViewRunnable implements Runnable {

    final DownloadErrorRunnable owner;

    ShowThirdTaskViewRunnable(DownloadErrorRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.owner.controller.guideView.getThirdCheckIcon().setVisibility(View.VISIBLE);
        }catch (Exception e){
        }
    }
}
