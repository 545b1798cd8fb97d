/*
 * Controller of the game hall. Once initialised, it loads the game list into GameListFragment.
 * Each MessageEvent names a game, which is selected at once if already unpacked, or else
 * downloaded first and selected only on success.
 */
package com.tm.me.module.game;

import com.tm.me.base.BaseController;
import com.tm.me.event.MessageEvent;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

/**
 * 游戏大厅
 */
public class GameHallController extends BaseController {

    GameListFragment view;

    private GameResourceModel model;

    @Override
    public TModel onCreateModel() {
        // this serves as both the controller and the Context, and GameHallModel forwards the
        // model's progress hooks to view.
        model = new GameHallModel(this, this);
        return model;
    }

    @Override
    public TView onCreateView() {
        view = new GameListFragment();
        return view;
    }

    public void onEvent(MessageEvent e) {
        if (model.isDownloaded(e.getMessage())) {
            onGameSelected(e.getMessage());
        } else {
            model.downloadGame(e.getMessage(), new DownloadResultCallback(this, e));
        }
    }

    public void onGameSelected(String name) {

    }

    @Override
    protected void onInitComplete() {
        super.onInitComplete();
        model.loadGameList(new GameListCallback(this));
    }
}
