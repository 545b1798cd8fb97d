/*
 * Declares the top-level entry over a set of named data sources. A layer is built from a
 * definition given as a string or a stream, and sources can also be added as raw definition maps
 * or as ready IDataSource objects. It takes parameters and bound data, and retrieves results
 * either synchronously or through callbacks. It then exposes per-table field names, values, views,
 * actions and paths, together with a cursor-style position for each table. Its listener extends
 * the per-source retrieve listener with one extra signal, and a separate no-argument block serves
 * the first-load callbacks.
 */
package com.nd.smartcan.datalayer.interfaces;

import android.view.View;

import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataSource.IDataSourceRetrieveListener;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * 上层框架入口
 * 
 * 
 */
public interface IDataLayer {

	/**
	 * Inherits the three per-source callbacks (cache result, server result, done) and adds
	 * allDone, which takes no argument.
	 */
	public interface IDataLayerRetrieveListener extends IDataSourceRetrieveListener {
		public void allDone();
	}
	
	public interface VoidBlock {
		public void triggerBlock();
	}

	public void retrieveDataAsync(IDataLayerRetrieveListener callback, boolean needRefresh);//全局回调
	/**
	 * Same call as above, but it takes the one data source the callback is for.
	 */
	public void retrieveDataAsync(IDataSource dataSource, IDataLayerRetrieveListener callback, boolean needRefresh);//单独回调
	
	/**
	 * 首刷回调
	 */
    public void retrieveDataAsync(VoidBlock callBack);
    /**
     * First-load variants: one takes no sources, the other takes an explicit list, and both report
     * through a VoidBlock.
     */
    public void retrieveDataAsync(List<IDataSource> dataSource, VoidBlock callBack);
    
    /**
     * 整个layer异步刷新
     */
    public void retrieveData();//异步方法
    public Map<String, IDataResult> retrieveData(boolean hideLoading) throws SdkException;//同步方法，一定要在异步线程里调用
    /**
     * Single-source form: picks one source by name and returns one IDataResult, where the map form
     * returns several keyed by string.
     */
    public IDataResult retrieveData(String dataSourceName,boolean hideLoading);
    public void applyParam(Map<String, Object> idc);

    public IDataSource dataSourceForName(String name);
	/**
	 * Three ways to register sources: a map of definition maps keyed by name, one definition map
	 * under a name, or a built IDataSource under a name.
	 */
	public void addDataSource(Map<String, Map<String, Object>> definitions);
	public void addDataSource(String dsName, Map<String, Object> ds);
	public void addDataSource(String dsName, IDataSource ds);
	
	public String nameForField(String tableName, String fieldIndex);
	public String valueForField(String tableName, String fieldName);
	/**
	 * The int variants mirror the String ones, and in both the extra parameter is the caller's
	 * fallback value.
	 */
	public String valueForField(String tableName, String fieldName, String defaultValue);
	public int valueForFieldForInt(String tableName, String fieldName);
	public int valueForFieldForInt(String tableName, String fieldName, int defaultValue);
	public View viewForField(String tableName, String fieldName);
	public IActionInterface actionForField(String tableName, String fieldName, Object status);
	public List<String> pathForField(String tableName, String fieldName);
	
	public void bindParam(String key, Object val);
	public void bindData(String fieldSetName, Map<String, String> fields, String ... dsName);
	
	boolean isReady();
	
	/**
	 * Each position method comes as a pair, one form with a table name and one without, and each
	 * returns a boolean.
	 */
	boolean moveToPosition(int pos);
	boolean moveToPosition(String tableName, int pos);
	boolean next();
	boolean next(String tableName);
	boolean reset();
	boolean reset(String tableName);
	
	/**
     * make data layer
     * @param definitionStr
     * @return
     */
    public boolean makeDataLayer(String definitionStr);
    /**
     * Stream form of makeDataLayer; both forms report success as a boolean.
     */
    public boolean makeDataLayer(InputStream definitionStream);
}
