/*
 * Hides game image index 1, the one for zoo.zip, once its download is done; an exception from the
 * lookup is swallowed.
 */
package com.tm.me.module.course;

import android.view.View;

class HideProgressZooRunnable implements Runnable {
    final DownloadDoneRunnable parent;

    HideProgressZooRunnable(DownloadDoneRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        try {
            parent.listener.controller.gameImages.get(1).setVisibility(View.INVISIBLE);
        } catch (Exception e) {

        }
    }
}
