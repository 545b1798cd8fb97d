/*
 * Converts a server-list response array into a List<String> for the wrapped callback. Failures
 * pass straight through unchanged.
 */
package com.tm.me.request;

import com.tm.ml.net.RequestCallback;
import com.tm.ml.net.TJsonArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class ServerListCallback implements RequestCallback<Object> {
	final GameDataApi				api;
	private final RequestCallback	callback;

	ServerListCallback(GameDataApi api, RequestCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void onFail(int code, String msg) {
		callback.onFail(code, msg);
	}

	@Override
	public void onSuccess(Object data) {
		// The cast requires the response data to be a TJsonArray or null.
		TJsonArray array = (TJsonArray) data;
		// A null or empty array is reported as success with null, not an empty list, so callers
		// must check for null.
		if (array == null || array.length() == 0) {
			callback.onSuccess(null);
		} else {
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < array.length(); i++) {
				try {
					// An element whose get throws JSONException is printed and skipped, so the
					// list can hold fewer entries than the array.
					list.add((String) array.get(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			callback.onSuccess(list);
		}
	}
}
