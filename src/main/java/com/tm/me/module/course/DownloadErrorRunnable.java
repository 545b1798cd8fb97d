/*
 * Runs on the UI thread when a download ends. It shows a network-error toast, then for the game
 * matched by URL it clears the checked entry, shows the image again and resets the level flag,
 * reversing the marks that CourseStartTask set before downloading.
 */
package com.tm.me.module.course;

import android.view.View;

import com.tm.me.module.common.UserSession;
import com.tm.me.utils.ToastUtil;

import java.util.Map;

class DownloadErrorRunnable implements Runnable {
    final CourseDownloadListener listener;
    private final String url;

    DownloadErrorRunnable(CourseDownloadListener listener, String url) {
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void run() {
        // The toast appears on every call, even when the URL matches no game.
        ToastUtil.show("网络异常,请重新连接:");

        if (url.equals("http://downloads.example/update/game/engine2/pig.zip")) {
            // Each branch swallows its own exception, so a failed lookup leaves the rest of that
            // branch undone but does not escape the runnable.
            try {
                listener.controller.gameListView.getCheckedMap().put(0, false);
                listener.controller.gameImages.get(0).setVisibility(View.VISIBLE);
                Map<Integer, Boolean> flags = UserSession.getInstance().getLevelFlags();
                // As in DownloadDoneRunnable, only a flag that is already present gets
                // overwritten.
                if (flags.get(1) != null) {
                    flags.put(1, false);
                }
            } catch (Exception e) {
            }
        } else if (url.equals("http://downloads.example/update/game/engine2/zoo.zip")) {
            try {
                listener.controller.gameListView.getCheckedMap().put(1, false);
                listener.controller.gameImages.get(1).setVisibility(View.VISIBLE);
                Map<Integer, Boolean> flags = UserSession.getInstance().getLevelFlags();
                if (flags.get(2) != null) {
                    flags.put(2, false);
                }
            } catch (Exception e) {
            }
        } else if (url.equals("http://downloads.example/update/game/engine2/cook.zip")) {
            try {
                listener.controller.gameListView.getCheckedMap().put(2, false);
                listener.controller.gameImages.get(2).setVisibility(View.VISIBLE);
                Map<Integer, Boolean> flags = UserSession.getInstance().getLevelFlags();
                if (flags.get(3) != null) {
                    flags.put(3, false);
                }
            } catch (Exception e) {
            }
        }
    }
}
