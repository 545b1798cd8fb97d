/*
 * Shows the progress bar of the game about to download and sets its colour. gameId 1, 2 and 3 map
 * to bars 0, 1 and 2, and any other gameId changes nothing. Unlike the image runnables, it catches
 * no exception.
 */
package com.tm.me.module.course;

import android.view.View;

class ShowProgressColorRunnable implements Runnable {
    final StartDownloadClickListener parent;

    ShowProgressColorRunnable(StartDownloadClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.controller.gameId == 1) {
            parent.controller.progressBars.get(0).setVisibility(View.VISIBLE);
            parent.controller.progressBars.get(0).setColor(0x66000000);
        } else if (parent.controller.gameId == 2) {
            parent.controller.progressBars.get(1).setVisibility(View.VISIBLE);
            parent.controller.progressBars.get(1).setColor(0x66000000);
        } else if(parent.controller.gameId == 3) {
            parent.controller.progressBars.get(2).setVisibility(View.VISIBLE);
            parent.controller.progressBars.get(2).setColor(0x66000000);
        }
    }
}
