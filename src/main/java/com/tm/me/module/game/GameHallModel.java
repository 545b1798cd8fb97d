/*
 * Bridges GameResourceModel's progress hooks to the hall's GameListFragment: a status shows the
 * progress view, progress values update it and finishing hides it. Each override calls super
 * first.
 */
package com.tm.me.module.game;

import android.content.Context;

class GameHallModel extends GameResourceModel {
    final GameHallController controller;

    GameHallModel(GameHallController controller, Context context) {
        super(context);
        this.controller = controller;
    }

    @Override public void onFinished() {
        super.onFinished();
        controller.view.hideProgress();
    }

    @Override public void onProgress(float progress) {
        super.onProgress(progress);
        controller.view.setProgress(progress);
    }

    @Override public void onStatus(String status) {
        super.onStatus(status);
        controller.view.showProgress(status);
    }
}
