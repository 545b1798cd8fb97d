/*
 * Background step for a download event, chosen by URL. It compares url with three fixed archive
 * URLs. For the one that matches, it posts a UI task that hides that game's check icon, unpacks
 * the game, sets its gameDownloaded entry to false and clears its level flag. gameDownloaded is
 * indexed by gameId - 1, while unpackGame and the level-flag map use gameId itself; for example,
 * game 2 touches key 1 in the first map and key 2 in the second. A URL that matches none of the
 * three does nothing.
 */
package com.tm.me.module.growth.test;

import com.tm.me.module.common.UserSession;
import com.tm.me.module.game.GameFiles;

import java.util.Map;

class DownloadCompleteRunnable implements Runnable {

    final GuideDownloadListener owner;
    private final String url;

    DownloadCompleteRunnable(GuideDownloadListener owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        // equals is called on url directly, so url must be non-null.
        if (url.equals("http://downloads.example/update/game/engine2/pig.zip")){
            owner.controller.runOnUiThread(new HideFirstTaskViewRunnable(this));

            GameFiles.unpackGame(1);
            owner.controller.gameDownloaded.put(0, false);
            Map<Integer, Boolean> levelFlags = UserSession.getInstance().getLevelFlags();
            // The flag is only overwritten when the game already has an entry, so the session map
            // never gains a new key here.
            if (levelFlags.get(1) != null) {
                levelFlags.put(1, false);
            }

        }
        else if (url.equals("http://downloads.example/update/game/engine2/zoo.zip")){
            owner.controller.runOnUiThread(new HideSecondTaskViewRunnable(this));
            GameFiles.unpackGame(2);
            owner.controller.gameDownloaded.put(1, false);
            Map<Integer, Boolean> levelFlags = UserSession.getInstance().getLevelFlags();
            if (levelFlags.get(2) != null) {
                levelFlags.put(2, false);
            }
        }
        else if (url.equals("http://downloads.example/update/game/engine2/cook.zip")){
            owner.controller.runOnUiThread(new HideThirdTaskViewRunnable(this));

            GameFiles.unpackGame(3);
            owner.controller.gameDownloaded.put(2, false);
            Map<Integer, Boolean> levelFlags = UserSession.getInstance().getLevelFlags();
            if (levelFlags.get(3) != null) {
                levelFlags.put(3, false);
            }
        }
    }
}
