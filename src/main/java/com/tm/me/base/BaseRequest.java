/*
 * Base HRequest that keeps the Context it was built with and leaves the start and finish hooks
 * empty. It passes errors on to the parent handler and adds a JSON Content-Type header.
 */
package com.tm.me.base;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.tm.ml.net.HRequest;

import java.util.Map;

/**
 * 基础请求
 */
public class BaseRequest extends HRequest
{
	protected Context context;

	public BaseRequest(Context context, RequestQueue requestQueue) throws Exception {
		super(context, requestQueue);
		this.context = context;
	}

	/**
	 * 活动请求开始
	 */
	@Override
	protected void onRequestStart()
	{
	}

	/**
	 * 活动请求完成
	 */
	@Override
	protected void onRequestFinish()
	{
	}

	/**
	 * 请求出错
	 */
	@Override
	protected void onError(int code, String message)
	{
		super.onError(code, message);
	}

	@Override
	protected void onSetHeaders(Map<String, String> headers)
	{
		super.onSetHeaders(headers);
		// This is added after the parent's headers, so it replaces any Content-Type the parent
		// set.
		headers.put("Content-Type", "application/json;charset=UTF-8");
	}

}
