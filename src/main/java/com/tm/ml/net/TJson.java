/*
 * Thin wrapper over an org.json JSONObject that hands out nested arrays as TJsonArray and unwraps
 * them on the way in: get and getJSONArray wrap arrays, put and putOpt store a TJsonArray's
 * underlying data, and getJSONObject wraps nested objects in a new TJson. Reads and writes go
 * straight to the wrapped object, which getRaw exposes, so changes made through either are seen by
 * both.
 */
package com.tm.ml.net;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TJson {


    private JSONObject mData;

    public TJson() {
        mData = new JSONObject();
    }

    /**
     * Throws JSONException when the text is not a JSON object.
     */
    public TJson(String data) throws JSONException {
        mData = new JSONObject(data);
    }

    public TJson(JSONObject obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        this.mData = obj;
    }

    /**
     * 返回当前数据的原始数据
     */
    public JSONObject getRaw() {
        return this.mData;
    }


    /**
     * 转化成json对象
     */
    public TJson getJSONObject(String name) throws JSONException {
        // The new TJson shares the nested object, so writes through it change this one too.
        return new TJson(mData.getJSONObject(name));
    }

    /**
     * 判定是否存在key
     */
    public boolean hasKey(String key) {
        return mData.has(key);
    }

    /**
     * 获取字符串
     */
    public String getString(String key) throws JSONException {
        return mData.getString(key);
    }

    /**
     * 以下的几个方法都很容易理解，主要是可能会抛错，所以在外面抛了一个异常，具体请参考org.json.jar包
     */
    public JSONObject put(String key, double value) throws JSONException {
        // Returns the wrapped JSONObject, not this TJson, so chained calls continue on the raw
        // object.
        return mData.put(key, value);
    }

    public JSONObject put(String key, int value) throws JSONException {
        return mData.put(key, value);
    }

    public JSONObject put(String key, long value) throws JSONException {
        return mData.put(key, value);
    }

    public JSONObject put(String key, Object value) throws JSONException {
        if (value instanceof TJsonArray) {
            return mData.put(key,((TJsonArray)value).getMetaData());
        } else {
            return mData.put(key, value);
        }
    }

    public JSONObject put(String key, boolean value) throws JSONException {
        return mData.put(key, value);
    }

    public JSONObject putOpt(String key, Object value) throws JSONException {
        // org.json's putOpt does nothing when the key or value is null.
        if (value instanceof TJsonArray) {
            return mData.putOpt(key,((TJsonArray)value).getMetaData());
        } else {
            return mData.putOpt(key, value);
        }
    }

    public boolean getBoolean(String key) throws JSONException {
        return mData.getBoolean(key);
    }

    public double getDouble(String key) throws JSONException {
        return mData.getDouble(key);
    }

    public int getInt(String key) throws JSONException {
        // org.json also accepts a numeric string here, so a code of "200" reads as 200.
        return mData.getInt(key);
    }

    public long getLong(String key) throws JSONException {
        return mData.getLong(key);
    }

    public Iterator AllKeys() {
        return mData.keys();
    }

    @Override
    public String toString() {
        return mData.toString();
    }

    public Object get(String key) throws JSONException {
        Object obj =  mData.get(key);
        if( obj instanceof JSONArray){
            // Nested objects come back as plain JSONObject; only arrays are wrapped.
            return new TJsonArray((JSONArray) obj);
        } else {
            return obj;
        }
    }

    public TJsonArray getJSONArray(String key) throws JSONException {
        return new TJsonArray(mData.getJSONArray(key));
    }
}
