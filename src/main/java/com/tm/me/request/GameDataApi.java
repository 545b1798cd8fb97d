/*
 * Issues two requests. One is a JSON POST asking for a game's data by id, and the other is a GET
 * for the server list. Each goes through its own callback adapter.
 */
package com.tm.me.request;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.tm.me.base.BaseRequest;
import com.tm.ml.net.RequestCallback;

import java.util.List;

/**
 * 获取游戏数据.
 * <p>
 * 传入参数：{"game_id":游戏ID}<br>
 * 接口返回：游戏数据
 */
public class GameDataApi extends BaseRequest {

	public final static String	GAME_DATA_DOMAIN	= "http://api.demo.example";
	public final static String	SERVER_LIST_DOMAIN	= "http://203.0.113.17";

	public final static String	SERVER_LIST			= "/webroot/MEGameServer/server.php";
	public final static String	GET_GAME_DATA		= "/android/v1/updatedown/get_gamedata_by_engine";

	public GameDataApi(Context ctx, RequestQueue queue) throws Exception {
		super(ctx, queue);
	}

	public void getGameData(int gameId, final RequestCallback<Object> callback) {
		String url = GAME_DATA_DOMAIN + GET_GAME_DATA;
		// Builds the body by hand, so gameId 7 gives {"game_id":7}. Being an int, the id needs no
		// quoting or escaping.
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("\"game_id\":").append(gameId);
		sb.append("}");
		post(url, sb.toString(), new GameDataCallback(this, callback));
	}

	public void getServerList(final RequestCallback<List<String>> callback) {
		// ServerListCallback turns the response array into a List of strings before the caller
		// sees it.
		String url = SERVER_LIST_DOMAIN + SERVER_LIST;
		get(url, new ServerListCallback(this, callback));
	}

}
