/*
 * Wraps an org.json JSONArray so callers can read, index and append values; each put returns the
 * same wrapper for chaining, and object elements come back as TJson wrappers.
 */
package com.tm.ml.net;

import org.json.JSONArray;
import org.json.JSONException;

public class TJsonArray {
	private JSONArray mData = null;
	public TJsonArray()
	{
		mData = new JSONArray();
	}
	public TJsonArray(String data) throws JSONException
	{
		mData = new JSONArray(data);
		
	}
	
	/**
	 * Rejects null up front so every later call can use mData without checks.
	 */
	public TJsonArray(JSONArray data) 
	{
		if(data == null)
		{
			throw new NullPointerException(); 
		}
		mData = data;
	}
	
	public Object get(int index) throws JSONException
	{
		return mData.get(index);
	}
	
	public TJson getJSONObject(int index) throws JSONException
	{
		return new TJson(mData.getJSONObject(index));
	}
	
	/**
	 * Package-private access to the wrapped array itself, not a copy.
	 */
	JSONArray getMetaData()
	{
		return mData;
	}
	
	public int length()
	{
		return mData.length();
	}

	public TJsonArray put(int index,Object obj) throws JSONException
	{
		mData.put(index, obj);
		return this;
		
	}
	
	public TJsonArray put(TJson obj)
	{
		mData.put(obj.getRaw());
		return this;
	}
	
	
	public TJsonArray put(Object obj)
	{
		mData.put(obj);
		return this;
	}
	
	@Override
	public String toString()
	{
		return mData.toString();
	}
}
