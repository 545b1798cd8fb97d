/*
 * Posted to the UI thread by DownloadCompleteRunnable. It reaches the controller through
 * owner.owner and makes the third check icon INVISIBLE.
 */
package com.tm.me.module.growth.test;

import android.view.View;

class HideThirdTaskViewRunnable implements Runnable {

    final DownloadCompleteRunnable owner;

    HideThirdTaskViewRunnable(DownloadCompleteRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.controller.guideView.getThirdCheckIcon().setVisibility(View.INVISIBLE);
    }
}
