/*
 * Hides the image of the game about to download, at index gameId - 1; unlike the per-game
 * variants, it catches nothing.
 */
package com.tm.me.module.course;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final CourseStartTask task;

    HideProgressRunnable(CourseStartTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.controller.gameImages.get(task.controller.gameId - 1).setVisibility(View.INVISIBLE);
    }
}
