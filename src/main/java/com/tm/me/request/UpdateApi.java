/*
 * Issues two update requests. One POSTs {"tablename": name} to fetch table data, and the other
 * GETs the update descriptor. The descriptor is compared with a caller-supplied version by
 * UpdateCheckCallback.
 */
package com.tm.me.request;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.tm.me.base.BaseRequest;
import com.tm.ml.net.RequestCallback;
import com.tm.ml.net.TJson;

import org.json.JSONException;

public class UpdateApi extends BaseRequest {

	public final static String APK_UPDATE = "http://demo.example/update/updateService.html";
	public final static String XML_UPDATE = "http://api.demo.example/android/v1/updatedown/get_xml_by_tablename";

	public UpdateApi(Context ctx, RequestQueue queue) throws Exception {
		super(ctx, queue);
	}

	public void getXmlByTablename(String tableName, final RequestCallback<Object> callback) {
		String url = XML_UPDATE;
		TJson json = new TJson();
		// If put throws, the stack trace is printed and the request is still posted with whatever
		// the object holds.
		try {
			json.put("tablename", tableName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url, json.toString(), new UpdateXmlCallback(this, callback));
	}
	
	/**
	 * The callback receives a download path when the server reports a higher version, and null
	 * otherwise.
	 */
	public void checkUpdate(int version, final RequestCallback<String> callback) {
		String url = APK_UPDATE;
		get(url, new UpdateCheckCallback(this, version, callback));

	}

}
