/*
 * One result row, read and written by key and also available as a map.
 */
package com.nd.smartcan.datalayer.interfaces;

import java.util.Map;

/**
 * One result row.
 */
public interface IDataObject {

	Object get(String key);

	Map<String, Object> resultMap();

	void put(String key, Object obj);
}
