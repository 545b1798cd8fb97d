/*
 * Builds ListMapResult cursors from row objects, a database cursor, or a list of maps; each method
 * only forwards its arguments to the matching constructor.
 */
package com.nd.smartcan.datalayer;

import android.database.Cursor;

import com.nd.smartcan.datalayer.interfaces.IDataObject;
import com.nd.smartcan.datalayer.interfaces.IDataSourceFactory;

import java.util.List;
import java.util.Map;

public class DataSourceFactory implements IDataSourceFactory {

	@Override
	public ListMapResult makeListResult(List<IDataObject> allItems) {
		return new ListMapResult(allItems);
	}

	@Override
	public ListMapResult makeListResult(Cursor cursor) {
		return new ListMapResult(cursor);
	}

	@Override
	public ListMapResult makeListResult(List<Map<String, Object>> allItems, boolean resetPointer) {
		return new ListMapResult(allItems, resetPointer);
	}
}
