/*
 * Posted to the UI thread by DownloadCompleteRunnable. It reaches the controller through
 * owner.owner and makes the second check icon INVISIBLE.
 */
package com.tm.me.module.growth.test;

import android.view.View;

class HideSecondTaskViewRunnable implements Runnable {

    final DownloadCompleteRunnable owner;

    HideSecondTaskViewRunnable(DownloadCompleteRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.controller.guideView.getSecondCheckIcon().setVisibility(View.INVISIBLE);
    }
}
