/*
 * Factory for ListMapResult cursors built from row objects, a database cursor, or maps with a
 * choice of whether to reset the pointer.
 */
package com.nd.smartcan.datalayer.interfaces;

import android.database.Cursor;

import com.nd.smartcan.datalayer.ListMapResult;

import java.util.List;
import java.util.Map;

public interface IDataSourceFactory {

	ListMapResult makeListResult(List<IDataObject> allItems);

	ListMapResult makeListResult(Cursor cursor);

	ListMapResult makeListResult(List<Map<String, Object>> allItems, boolean resetPointer);
}
