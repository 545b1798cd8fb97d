/*
 * Handles lists cached incrementally, on top of CacheDao. A single-object read returns the list
 * cache content through getFromListCache. Asynchronous list and next-page reads both go through
 * one lazily created search data source. The synchronous list method only logs an error and
 * returns null. triggerSynchronize rebuilds the list data layer's parameters and forces a
 * synchronous retrieval.
 */
package com.nd.smartcan.frame.dao;

import com.nd.smartcan.datalayer.cache.CacheProxySearchResultDataSource;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.utilities.logger.Logger;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

abstract public class IncrementCacheDao<T> extends CacheDao<T> {
    protected CacheProxySearchResultDataSource mSearchDs;
    
    public T get() {
        // Passing null is harmless because get(Map) ignores its arguments entirely.
        return get(null);
    }
    
    @Override
    public T get(Map<String, Object> arguments) {
        return this.getFromListCache();     
    }

    @Override
    public void get(final IDataRetrieveListener<T> listener,
            Map<String, Object> arguments, boolean reComputeKey) {
        // If get throws a DaoException, obj stays null. The listener is still called with null and
        // false, then done, so callers never wait forever.
        T obj = null;
        try {
            obj = get();
        } catch (DaoException e) {
            e.printStackTrace();
        }
        listener.onCacheDataRetrieve(obj, false);
        listener.done();
    }

    protected CacheProxySearchResultDataSource getSearchDataSource(){
        if (mSearchDs == null) {
            // Built once from getListApi() and then reused, so list and nextPage work on the same
            // instance.
            mSearchDs = new CacheProxySearchResultDataSource(getListApi(), "", false);
        }
        return mSearchDs;
    }
    
    @Override
    protected abstract InputStream listDataSourceInputStream();
    
    @Override
    public List<T> list(Map<String, Object> arguments, boolean reComputeKey) {
        Logger.e(this.getClass(), "for increment cache datasource , please use searchListCache() to get list from cache.");
        return null;
    }

    @Override
    public void list(final IListDataRetrieveListener<T> listener,
                     Map<String, Object> arguments, boolean reComputeKey) {
        getSearchDataSource().retrieveDataAsync(getListListener(listener),false);
    }
    
    @Override
    public void nextPage(final IListDataRetrieveListener<T> listener) {
        getSearchDataSource().nextPageAsync(getListListener(listener));
    }

    
    /**
     * 当列表做增量缓存时，通过此方法触发同步请求。
     */
    public void triggerSynchronize(Map<String, Object> arguments){
        IDataLayer layer = getListDataLayer();
        // Order matters: the layer is cleared, then the DAO's own parameters are bound, then the
        // caller's arguments are applied last.
        layer.reset();
        this.bindParam(layer);
        layer.applyParam(arguments);
        try {
            getListDataLayer().retrieveData(true);
        } catch (SdkException e) {
            // The SdkException code is carried over into the DaoException, as in CacheDao.get.
            throw new DaoException(e.getCode(), e.getMessage());
        }
    }
    
}
