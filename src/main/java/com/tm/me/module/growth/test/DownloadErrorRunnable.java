/*
 * Background step for a download event, chosen by URL. It first posts a network-error toast
 * whatever the URL. For the one of three fixed archive URLs that matches, it posts a task that
 * makes that game's check icon visible, unpacks the game, and sets its gameDownloaded entry (index
 * gameId - 1) to false. If a level-flag entry for that game already exists, it is set to false as
 * well.
 */
package com.tm.me.module.growth.test;

import com.tm.me.module.common.UserSession;
import com.tm.me.module.game.GameFiles;

import java.util.Map;

class DownloadErrorRunnable implements Runnable {

    final GuideDownloadListener owner;
    private final String url;

    DownloadErrorRunnable(GuideDownloadListener owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        // Because the toast is posted before the URL comparison, even an unrecognised URL produces
        // it.
        owner.controller.runOnUiThread(new NetworkErrorToastRunnable(this));
        if (url.equals("http://downloads.example/update/game/engine2/pig.zip")) {
            owner.controller.runOnUiThread(new ShowFirstTaskViewRunnable(this));
            GameFiles.unpackGame(1);
            owner.controller.gameDownloaded.put(0, false);
            Map<Integer, Boolean> levelFlags = UserSession.getInstance().getLevelFlags();
            // When get returns null the put is skipped, so no key is added to the session's map.
            if (levelFlags.get(1) != null) {
                levelFlags.put(1, false);
            }

        }
        else if (url.equals("http://downloads.example/update/game/engine2/zoo.zip")) {
            owner.controller.runOnUiThread(new ShowSecondTaskViewRunnable(this));

            GameFiles.unpackGame(2);
            owner.controller.gameDownloaded.put(1, false);
            Map<Integer, Boolean> levelFlags = UserSession.getInstance().getLevelFlags();
            if (levelFlags.get(2) != null) {
                levelFlags.put(2, false);
            }
        }
        else if (url.equals("http://downloads.example/update/game/engine2/cook.zip")) {
            owner.controller.runOnUiThread(new ShowThirdTaskViewRunnable(this));
            GameFiles.unpackGame(3);
            owner.controller.gameDownloaded.put(2, false);
            Map<Integer, Boolean> levelFlags = UserSession.getInstance().getLevelFlags();
            if (levelFlags.get(3) != null) {
                levelFlags.put(3, false);
            }
        }


    }
}
