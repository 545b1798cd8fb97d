/*
 * Contract for a cursor over result rows that also carries paging state: page, page size, total,
 * and whether more rows can be loaded here or from a next source. It also holds global values,
 * field aliases and action fields. Rows can be added and read by index or as the current record,
 * and the typed field readers take a default value. makeDataLayerWithCurrentRecord and
 * makeDataLayerWithIndex build a DataLayerBase from a single row.
 */
package com.nd.smartcan.datalayer.interfaces;

import com.nd.smartcan.datalayer.DataLayerBase;

import java.util.List;
import java.util.Map;

/**
 * A cursor over result rows; ListMapResult is the implementation.
 */
public interface IDataResult {

	void moveTo(int pos);

	boolean next();

	Map<String, String> actionField();

	IActionInterface actionForField(String field, Object obj);

	void addItem(IDataObject obj);

	void addResult(List<IDataObject> objs);

	Map<String, String> alias();

	List<IDataObject> allItems();

	boolean canLoadMore();

	boolean canLoadMoreInCurrentDs();

	int count();

	void fixPointer();

	Map<String, Object> getGlobal();

	int getPage();

	<T> T getPojo(Class<T> clazz);

	boolean hasNextSource();

	String i18nStringForField(String field, String defaultValue);

	int intForField(String field, int defaultValue);

	boolean isPointerAtBegin();

	IDataObject itemAtIndex(int i);

	long longForField(String field, long defaultValue);

	DataLayerBase makeDataLayerWithCurrentRecord(String name);

	DataLayerBase makeDataLayerWithIndex(String name, int index);

	String nameForField(String field);

	Object objectForField(String field);

	String rawData();

	Map<String, Object> resultDictionary();

	void setActionField(Map<String, String> value);

	void setAlias(Map<String, String> value);

	void setCanLoadMoreInCurrentDs(boolean canLoadMore);

	void setGlobal(Map<String, Object> value);

	void setHasNextSource(boolean hasNextSource);

	void setJsContext(Object obj);

	void setJsConvertFile(String jsFile);

	void setPage(int page);

	void setPageSize(int pageSize);

	void setTotal(int total);

	String stringForField(String field, String defaultValue);

	int total();
}
