package com.nd.utilities.language;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Parses JSON text into plain Map, List and boxed values.
 */
public class Json2Std {

    private Object mResult;
    private final boolean mNestedAsText;

    public Json2Std(String json) {
        this(json, false);
    }

    /**
     * @param nestedAsText nested objects and arrays stay as JSON text
     */
    public Json2Std(String json, boolean nestedAsText) {
        mNestedAsText = nestedAsText;
        if (json == null) {
            return;
        }
        // A fixed-size read buffer may leave NUL padding after the text.
        String text = json.replace("\u0000", "").trim();
        try {
            Object value = new JSONTokener(text).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray) {
                mResult = convert(value, true);
            }
        } catch (JSONException e) {
            mResult = null;
        }
    }

    public boolean isValidJson() {
        return mResult != null;
    }

    public boolean isMap() {
        return mResult instanceof Map;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getResultMap() {
        return isMap() ? (Map<String, Object>) mResult : new HashMap<String, Object>();
    }

    public Map<String, Object> getDataMap() {
        return getResultMap();
    }

    @SuppressWarnings("unchecked")
    public List<Object> getResultArray() {
        return mResult instanceof List ? (List<Object>) mResult : new ArrayList<Object>();
    }

    private Object convert(Object value, boolean top) throws JSONException {
        if (value instanceof JSONObject) {
            if (mNestedAsText && !top) {
                return value.toString();
            }
            JSONObject obj = (JSONObject) value;
            Map<String, Object> map = new HashMap<String, Object>();
            for (Iterator<String> it = obj.keys(); it.hasNext();) {
                String key = it.next();
                map.put(key, convert(obj.get(key), false));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            if (mNestedAsText && !top) {
                return value.toString();
            }
            JSONArray arr = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < arr.length(); i++) {
                list.add(convert(arr.get(i), false));
            }
            return list;
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
