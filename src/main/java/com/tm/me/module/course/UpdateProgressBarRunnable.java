/*
 * Moves the progress bar of the game matched by URL to the downloaded percentage, and hides that
 * game's image if it is still visible.
 */
package com.tm.me.module.course;

import android.view.View;

class UpdateProgressBarRunnable implements Runnable {
    final DownloadProgressRunnable parent;
    private final String url;
    private final long total;
    private final long downloaded;

    UpdateProgressBarRunnable(DownloadProgressRunnable parent, String url, long total, long downloaded) {
        this.parent = parent;
        this.url = url;
        this.total = total;
        this.downloaded = downloaded;
    }

    @Override
    public void run() {
        try {
            // pig.zip, zoo.zip and cook.zip map to bar and image index 0, 1 and 2; other URLs are
            // ignored, and any exception is swallowed.
            if (url.equals("http://downloads.example/update/game/engine2/pig.zip")) {
                // A zero total is skipped, because long division by zero would throw.
                if (total != 0) {
                    // The percentage is truncated: 512 of 2048 bytes gives 51200 / 2048 = 25.
                    // Multiplying before dividing keeps the precision that downloaded / total
                    // would lose to integer division.
                    parent.listener.controller.progressBars.get(0).setProgress((int) (downloaded * 100 / total));
                    if (parent.listener.controller.gameImages.get(0).getVisibility() == View.VISIBLE)
                        parent.listener.controller.gameImages.get(0).setVisibility(View.INVISIBLE);
                }
            } else if (url.equals("http://downloads.example/update/game/engine2/zoo.zip")) {
                if (total != 0) {
                    parent.listener.controller.progressBars.get(1).setProgress((int) (downloaded * 100 / total));
                    if (parent.listener.controller.gameImages.get(1).getVisibility() == View.VISIBLE)
                        parent.listener.controller.gameImages.get(1).setVisibility(View.INVISIBLE);
                }
            } else if (url.equals("http://downloads.example/update/game/engine2/cook.zip")) {
                if (total != 0) {
                    parent.listener.controller.progressBars.get(2).setProgress((int) (downloaded * 100 / total));
                    if (parent.listener.controller.gameImages.get(2).getVisibility() == View.VISIBLE)
                        parent.listener.controller.gameImages.get(2).setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
        }
    }
}
