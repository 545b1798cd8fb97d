/*
 * Hands the loaded list of strings, unchanged, to the hall view's showGames.
 */
package com.tm.me.module.game;

import com.tm.me.module.common.ResultCallback;

import java.util.List;

class GameListCallback implements ResultCallback<List<String>> {
    final GameHallController controller;

    GameListCallback(GameHallController controller) {
        this.controller = controller;
    }

    @Override public void onResult(List<String> result) {
        controller.view.showGames(result);
    }
}
