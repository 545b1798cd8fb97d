/*
 * Finishes a download on a background thread. The URL picks the game: pig.zip is 1, zoo.zip is 2
 * and cook.zip is 3. That game's image is hidden on the UI thread, its files are unpacked, its
 * checked entry is cleared and its level flag is reset. A URL that matches none of the three does
 * nothing.
 */
package com.tm.me.module.course;

import com.tm.me.module.common.UserSession;
import com.tm.me.module.game.GameFiles;

import java.util.Map;

class DownloadDoneRunnable implements Runnable {
    final CourseDownloadListener listener;
    private final String url;

    DownloadDoneRunnable(CourseDownloadListener listener, String url) {
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void run() {
        if (url.equals("http://downloads.example/update/game/engine2/pig.zip")) {
            listener.controller.runOnUiThread(new HideProgressPigRunnable(this));

            // unpackGame runs on this background thread, not on the UI thread.
            GameFiles.unpackGame(1);
            listener.controller.gameListView.getCheckedMap().put(0, false);
            Map<Integer, Boolean> flags = UserSession.getInstance().getLevelFlags();
            // Only an existing flag is set to false and an absent one stays absent;
            // CourseStartTask treats both alike and launches the game next time.
            if (flags.get(1) != null) {
                flags.put(1, false);
            }
        } else if (url.equals("http://downloads.example/update/game/engine2/zoo.zip")) {
            listener.controller.runOnUiThread(new HideProgressZooRunnable(this));

            GameFiles.unpackGame(2);
            listener.controller.gameListView.getCheckedMap().put(1, false);
            Map<Integer, Boolean> flags = UserSession.getInstance().getLevelFlags();
            if (flags.get(2) != null) {
                flags.put(2, false);
            }
        } else if (url.equals("http://downloads.example/update/game/engine2/cook.zip")) {
            listener.controller.runOnUiThread(new HideProgressCookRunnable(this));

            GameFiles.unpackGame(3);
            listener.controller.gameListView.getCheckedMap().put(2, false);
            Map<Integer, Boolean> flags = UserSession.getInstance().getLevelFlags();
            if (flags.get(3) != null) {
                flags.put(3, false);
            }
        }
    }
}
