/*
 * Wraps a string-keyed map as an IDataObject, with get, put and resultMap acting straight on it; a
 * passed-in map is kept, not copied, so changes show on both sides.
 */
package com.nd.smartcan.datalayer;

import com.nd.smartcan.datalayer.interfaces.IDataObject;

import java.util.HashMap;
import java.util.Map;

public class MapObject implements IDataObject {

    private Map<String, Object> mData;

    public MapObject() {
        mData = new HashMap<String, Object>();
    }

    public MapObject(Map<String, Object> data) {
        mData = data;
    }
    
    @Override
    public Object get(String key) {
        return mData.get(key);
    }

    @Override
    public Map<String, Object> resultMap() {
        return mData;
    }

    @Override
    public void put(String key, Object obj) {
        mData.put(key, obj);
    }
}
