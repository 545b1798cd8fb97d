/*
 * Turns the game-data response into an HGameInfo for the requested game id, taking version and url
 * from the "gamedata" object. Every failure path reports null to the caller, whether it is a
 * request error, null data or a missing JSON field, so callers must check for null.
 */
package com.tm.me.data;

import com.tm.me.crash.AppLog;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.request.HGameInfo;
import com.tm.ml.net.RequestCallback;
import com.tm.ml.net.TJson;

import org.json.JSONException;

class GameInfoCallback implements RequestCallback<Object> {

    final HGameInfoRepository owner;

    GameInfoCallback(HGameInfoRepository owner, int gameId, ResultCallback<HGameInfo> callback) {
        this.owner = owner;
        this.gameId = gameId;
        this.callback = callback;
    }

    private final int gameId;

    private final ResultCallback<HGameInfo> callback;

    @Override
    public void onFail(int errorCode, String errorMessage) {
        AppLog.e("%s", "code:" + errorCode + ",message:" + errorMessage);
        callback.onResult(null);
    }

    @Override
    public void onSuccess(Object data) {
        if(data != null) {
            TJson json = (TJson) data;
            try {
                // gameId comes from the request, not from the response.
                TJson gamedata = json.getJSONObject("gamedata");
                int version = gamedata.getInt("version");
                String url = gamedata.getString("url");
                HGameInfo gameInfo = new HGameInfo();
                gameInfo.setGameId(gameId);
                gameInfo.setVersion(version);
                gameInfo.setDownloadUrl(url);
                callback.onResult(gameInfo);
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onResult(null);
            }
        } else {
            callback.onResult(null);
        }
    }
}
