/*
 * Receives the outcome of a game download. On success it selects the game named in the original
 * event, and on failure it shows a download-failed toast. result is unboxed, so a null result
 * throws.
 */
package com.tm.me.module.game;

import com.tm.me.event.MessageEvent;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.utils.ToastUtil;

class DownloadResultCallback implements ResultCallback<Boolean> {
    final GameHallController controller;
    private final MessageEvent event;

    DownloadResultCallback(GameHallController controller, MessageEvent event) {
        this.controller = controller;
        this.event = event;
    }

    @Override public void onResult(Boolean result) {
        if (result) {
            controller.onGameSelected(event.getMessage());
        } else {
            ToastUtil.show("下载失败");
        }
    }
}
