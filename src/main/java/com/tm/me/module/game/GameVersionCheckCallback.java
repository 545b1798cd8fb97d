/*
 * Compares server game info with the installed game's src/version.lua and marks it as needing an
 * update before passing it on. A null info passes through unchanged.
 */
package com.tm.me.module.game;

import com.tm.me.module.common.ResultCallback;
import com.tm.me.request.HGameInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class GameVersionCheckCallback implements ResultCallback<HGameInfo> {

    private final int gameId;

    private final ResultCallback callback;

    GameVersionCheckCallback(int gameId, ResultCallback callback) {
        this.gameId = gameId;
        this.callback = callback;
    }

    @Override
    public void onResult(HGameInfo info) {
        if (info != null) {
            File versionDir = new File(GameFiles.getGameDir(gameId));
            if (versionDir.exists()) {
                File versionFile = new File(versionDir.getPath() + "/src/version.lua");
                BufferedReader br = null;
                try {
                    FileReader fr = new FileReader(versionFile);
                    br = new BufferedReader(fr);
                    String line;
                    boolean valid = false;
                    // Every GAME_VERSION line is checked. One whose value is below the server
                    // version, such as local 3 against server 4, sets the flag.
                    while ((line = br.readLine()) != null) {
                        if (line.contains("GAME_VERSION")) {
                            int version = Integer.parseInt(line.trim().split("=")[1].trim());
                            if (version < info.getVersion()) {
                                info.setNeedUpdate(true);
                            }
                            valid = true;
                        }
                    }
                    // A file with no GAME_VERSION line counts as outdated.
                    if (!valid) {
                        info.setNeedUpdate(true);
                    }
                } catch (Exception e) {
                    // A missing file or an unparsable line also forces an update instead of
                    // failing the callback.
                    e.printStackTrace();
                    info.setNeedUpdate(true);
                } finally {
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            } else {
                // With no installed directory, the game must be downloaded.
                info.setNeedUpdate(true);
            }
        }
        // The flag is set before this call, so the caller sees the result of the comparison.
        callback.onResult(info);
    }
}
