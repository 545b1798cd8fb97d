/*
 * Lazily created single entry point for fetching game download info. fetchGameInfo passes the id
 * to GameDataApi, and GameInfoCallback converts the reply into an HGameInfo or null.
 */
package com.tm.me.data;

import com.tm.me.MEApplication;
import com.tm.me.base.ContextProvider;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.request.GameDataApi;
import com.tm.me.request.HGameInfo;

public class HGameInfoRepository extends ContextProvider {
    private static HGameInfoRepository instance;

    private HGameInfoRepository() {

    }

    public static HGameInfoRepository getInstance() {
        // Created on the first call without locking, so the first calls should come from one
        // thread.
        if (instance == null) {
            try {
                instance = new HGameInfoRepository();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    private GameDataApi gameInfoRequest;
    private GameDataApi getGameInfoRequest(){
        // Built once with the application context; if construction throws, the field stays null
        // and is tried again next time.
        if (gameInfoRequest == null) {
            try {
                gameInfoRequest = new GameDataApi(MEApplication.getContext(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return gameInfoRequest;
    }

    public void fetchGameInfo(int gameId, final ResultCallback<HGameInfo> callback){
        getGameInfoRequest().getGameData(gameId, new GameInfoCallback(this, gameId, callback));
    }
}
