/*
 * Screen that lists the games and has a progress overlay. Callers pass names to showGames, a
 * status title to showProgress and a fraction to setProgress, and call hideProgress when done.
 */
package com.tm.me.module.game;

import android.widget.ListView;

import com.tm.me.R;
import com.tm.me.base.BaseView;
import com.tm.me.widget.ProgressView;
import com.tm.ml.ioc.InjectView;

import java.util.List;

public class GameListFragment extends BaseView {

    @InjectView(id = R.id.layout_progress)
    private ProgressView progressView;

    @InjectView(id = R.id.lv_games)
    ListView gameList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_list;
    }

    @Override
    protected void onInit() {
        super.onInit();
        // The overlay starts hidden and appears only through showProgress.
        progressView.setHidden(true);
    }

    /**
     * Updates the bar but does not unhide it.
     */
    public void setProgress(float progress) {
        progressView.setProgress(progress);
    }

    public void showProgress(String status) {
        progressView.setHidden(false);
        progressView.setTitle(status);
    }

    /**
     * Replaces the adapter and click listener on each call.
     */
    public void showGames(List<String> games) {
        GameListAdapter adapter = new GameListAdapter(this, games);
        gameList.setAdapter(adapter);
        gameList.setOnItemClickListener(new GameItemClickListener(this));
    }

    public void hideProgress() {
        progressView.setHidden(true);
    }
}
