/*
 * Decides from the update response whether a newer build exists. It compares the server's version
 * field with the version it was built with, then gives the caller either a full download path or
 * null.
 */
package com.tm.me.request;

import com.tm.ml.net.RequestCallback;
import com.tm.ml.net.TJson;

import org.json.JSONException;

class UpdateCheckCallback implements RequestCallback<Object> {
	final UpdateApi api;
	private final int version;
	private final RequestCallback callback;

	UpdateCheckCallback(UpdateApi api, int version,
			RequestCallback callback) {
		this.api = api;
		this.version = version;
		this.callback = callback;
	}

	@Override
	public void onFail(int code, String msg) {
		callback.onFail(code, msg);
	}

	@Override
	public void onSuccess(Object data) {
		TJson json = (TJson) data;
		try {
			// The local name shadows the field, hence this.version below for the installed value.
			int version = json.getInt("version");
			// Strictly newer only: local 5 against server 6 yields a path, while 5 against 5 or 4
			// yields null.
			if (this.version < version) {
				callback.onSuccess("http://demo.example/update/" + json.getString("url"));
			} else {
				callback.onSuccess(null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onSuccess(null);
		}
	}
}
