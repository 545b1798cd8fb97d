/*
 * Copies the cursor's current row into a map from each column name to its value read as a string.
 */
package com.nd.smart.commons.util.database;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

public class DbHelper {
	public static Map<String, Object> getResultDictionary(Cursor c) {

		Map<String, Object> map = new HashMap<String, Object>();

		for (String col : c.getColumnNames()) {
			map.put(col, c.getString(c.getColumnIndex(col)));
		}
		return map;
	}
}
