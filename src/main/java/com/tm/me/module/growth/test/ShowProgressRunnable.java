/*
 * UI-thread step posted by the download button. For gameId 1, 2 or 3 it shows that game's progress
 * ring and sets its colour to 0x66000000, which is black with alpha 0x66 out of 0xFF. Any other
 * gameId changes nothing.
 */
package com.tm.me.module.growth.test;

import android.view.View;

class ShowProgressRunnable implements Runnable {

    final DownloadButtonClickListener owner;

    ShowProgressRunnable(DownloadButtonClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // owner.owner is the controller that holds gameId and guideView.
        if (owner.owner.gameId == 1){
            owner.owner.guideView.getFirstProgressBar().setVisibility(View.VISIBLE);
            owner.owner.guideView.getFirstProgressBar().setColor(0x66000000);
        }
        else if (owner.owner.gameId == 2){
            owner.owner.guideView.getSecondProgressBar().setVisibility(View.VISIBLE);
            owner.owner.guideView.getSecondProgressBar().setColor(0x66000000);

        }
        else if (owner.owner.gameId == 3){
            owner.owner.guideView.getThirdProgressBar().setVisibility(View.VISIBLE);
            owner.owner.guideView.getThirdProgressBar().setColor(0x66000000);
        }

    }
}
