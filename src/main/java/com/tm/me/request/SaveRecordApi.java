/*
 * Posts a caller-built JSON string to the save-record endpoint and reports the outcome through a
 * SaveRecordCallback wrapping the caller's callback.
 */
package com.tm.me.request;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.tm.me.base.BaseRequest;
import com.tm.ml.net.RequestCallback;

/**
 * 上传成绩.
 */
public class SaveRecordApi extends BaseRequest {

	public final static String	SAVE_RECORD_DOMAIN	= "http://api.demo.example";

	public final static String	SAVE_RECORD			= "/android/v1/game/saveRecord";

	public SaveRecordApi(Context ctx, RequestQueue queue) throws Exception {
		super(ctx, queue);
	}

	public void saveRecord(String saveJson, final RequestCallback<Object> callback) {
		String url = SAVE_RECORD_DOMAIN + SAVE_RECORD;

		// A null body becomes an empty string, so post never receives null here.
		String jsonBody = saveJson == null ? "" : saveJson;

		post(url, jsonBody, new SaveRecordCallback(this, callback));
	}
}
