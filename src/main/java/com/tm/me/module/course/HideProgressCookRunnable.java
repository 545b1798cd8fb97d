/*
 * Hides game image index 2, the one for cook.zip, once its download is done; an exception from the
 * lookup is swallowed.
 */
package com.tm.me.module.course;

import android.view.View;

class HideProgressCookRunnable implements Runnable {
    final DownloadDoneRunnable parent;

    HideProgressCookRunnable(DownloadDoneRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        try {
            parent.listener.controller.gameImages.get(2).setVisibility(View.INVISIBLE);
        } catch (Exception e) {

        }
    }
}
