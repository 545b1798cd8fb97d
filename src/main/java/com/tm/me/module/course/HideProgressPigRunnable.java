/*
 * Hides game image index 0, the one for pig.zip, once its download is done; an exception from the
 * lookup is swallowed.
 */
package com.tm.me.module.course;

import android.view.View;

class HideProgressPigRunnable implements Runnable {
    final DownloadDoneRunnable parent;

    HideProgressPigRunnable(DownloadDoneRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        try {
            parent.listener.controller.gameImages.get(0).setVisibility(View.INVISIBLE);
        } catch (Exception e) {

        }
    }
}
