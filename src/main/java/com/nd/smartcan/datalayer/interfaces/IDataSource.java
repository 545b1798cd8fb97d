/*
 * Declares one data source that loads a result from cache or network, either synchronously or
 * through a listener, and pages through it. A listener receives cache results with a needRefresh
 * flag, server results, and a final done call, and the first two carry an SdkException parameter
 * for errors. Raw definitions, bound arguments, parameters, aliases, action fields and a script
 * converter configure the source. Paging methods sit beside addToAllResult and allResult, which
 * hold an accumulated result, and beside a separate refresh result.
 */
package com.nd.smartcan.datalayer.interfaces;

import com.nd.smartcan.datalayer.exception.SdkException;

import java.util.Map;

/**
 * 数据源，缓存/网络
 * 
 * 
 */
public interface IDataSource {

    public interface IDataSourceRetrieveListener {
        /**
         * The needRefresh flag comes with the cache result only; the server callback has no such
         * flag.
         */
        public void onCacheDataRetrieve(IDataSource dataSource, IDataResult data, boolean needRefresh, SdkException error);
        public void onServerDataRetrieve(IDataSource dataSource, IDataResult data, SdkException error);
        public void done(IDataSource dataSource);
    }
    
    public void setRawDefine(Map<String, Object> definition);
    public void bindArgument(String key , Object val);
    
    public void cancel();

    /**
     * Asynchronous and synchronous retrieval both take needRefresh, and only the synchronous form
     * returns the result directly.
     */
    public void retrieveDataAsync(IDataSourceRetrieveListener delegate, boolean needRefresh); 
    public IDataResult retrieveData(boolean needRefresh); 

    public IDataResult result();
    public boolean cacheExpire();
    public void reset();
    
    public IDataResult nextPage(boolean needRefresh);
    public boolean haveNextPage();
    /**
     * Two asynchronous paging forms: this one reports through a single completion that receives
     * the source, the next through the full retrieve listener.
     */
    public void nextPageWithCompletion(final IDataSourceComplete completion);
    public void nextPageAsync(IDataSourceRetrieveListener delegate);
    public void setPageSize(int pageSize);
    
    public void addToAllResult(IDataResult result);
    public IDataResult allResult();
    
    public void useRefreshResult();
    public boolean hasRefreshResult();
    
    public int getPage();
    public int getPageSize();
    /**
     * Takes a field mapping and any number of source names, matching the varargs shape of
     * IDataLayer.bindData.
     */
    public void bindData(Map<String, String> fieldMap, String ... dataSourceNames);
    public void applyParam(Map<String, Object> paramDict);
    
    public void setActionField(Map<String, String> mapping);
    public void setAlias(Map<String, String> mapping);
    
    public void setJsConvertorFile(String path);
    public void setJsContext(Object val);
    
    /**
     * The completion receives the data source itself rather than a result object.
     */
    public interface IDataSourceComplete {
    	public void completion(IDataSource dataSource);
    }
}
