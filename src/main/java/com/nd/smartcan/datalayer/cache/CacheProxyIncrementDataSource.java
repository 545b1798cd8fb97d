/*
 * Combines an incremental fetch with local reads. The call that brings mPage to exactly 0 first
 * runs an incremental update through the wrapped CacheProxyDataSource, whose outcome is only
 * logged, and then reads the page from a CacheProxySearchResultDataSource. Every other call goes
 * straight to the search source. Results and next-page state come from the search source,
 * arguments go to the cache proxy source, and settings are copied to both.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.smartcan.datalayer.DataSourceBase;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource.IDataSourceComplete;
import com.nd.smartcan.datalayer.interfaces.IDataSource.IDataSourceRetrieveListener;
import com.nd.utilities.logger.Logger;

import java.util.Map;

public class CacheProxyIncrementDataSource extends DataSourceBase {
    CacheProxyDataSource mCacheProxyDs;
    CacheProxySearchResultDataSource mSearchDs;

    public CacheProxyIncrementDataSource(CacheProxyDataSource cacheProxyDs, Api api) {
        super();
        mCacheProxyDs = cacheProxyDs;
        mSearchDs = new CacheProxySearchResultDataSource(api, "", false);
    }

    @Override
    public IDataResult allResult() {
        return mSearchDs.allResult();
    }

    @Override
    public void bindArgument(String name, Object value) {
        mCacheProxyDs.bindArgument(name, value);
    }

    @Override
    public boolean haveNextPage() {
        return mSearchDs.haveNextPage();
    }

    /**
     * forceRequest is ignored; each call advances mPage through retrieveData with false.
     */
    @Override
    public IDataResult nextPage(boolean forceRequest) {
        return retrieveData(false);
    }

    @Override
    public void nextPageAsync(IDataSourceRetrieveListener listener) {
        retrieveDataAsync(listener, false);
    }

    @Override
    public void nextPageWithCompletion(final IDataSourceComplete complete) {
        // Only the call that raises mPage to 0 runs the increment, on a new thread, followed by
        // the search page on that same thread. Other calls pass straight to the search source on
        // the caller's thread.
        ++mPage;

        if (mPage == 0) {
            new Thread() {
                @Override
                public void run() {
                    // The null callback means no later refresh result is delivered. The search
                    // read goes ahead even when the increment failed, serving whatever the cache
                    // already holds.
                    CacheProxyResult result = mCacheProxyDs.nextPage(null);
                    if (result.getRequestStat() == CacheProxyResult.RequestStat.incrementFinish) {
                        Logger.i(getClass(), "increment finish");
                    } else if (result.getRequestStat() == CacheProxyResult.RequestStat.connectFailed) {
                        Logger.i(getClass(), "connect failed, increment not finish");
                    } else {
                        Logger.i(getClass(), "unknown failed, increment not finish");
                    }

                    // 从网络更新缓存原数据之后,开始均从本地缓存取
                    mSearchDs.nextPageWithCompletion(complete);
                }
            }.start();
        } else {
            mSearchDs.nextPageWithCompletion(complete);
        }
    }

    @Override
    public synchronized IDataResult result() {
        return mSearchDs.result();
    }

    @Override
    public IDataResult retrieveData(boolean forceRequest) {
        ++mPage;

        if (mPage == 0) {
            // 第一页启动增量拉取
            CacheProxyResult result = mCacheProxyDs.nextPage(null);
            if (result.getRequestStat() == CacheProxyResult.RequestStat.incrementFinish) {
                Logger.i(getClass(), "increment finish");
            } else if (result.getRequestStat() == CacheProxyResult.RequestStat.connectFailed) {
                Logger.i(getClass(), "connect failed, increment not finish");
            } else {
                Logger.i(getClass(), "unknown failed, increment not finish");
            }
        }

        return mSearchDs.retrieveData(forceRequest);
    }

    @Override
    public void retrieveDataAsync(final IDataSourceRetrieveListener listener, final boolean forceRequest) {
        ++mPage;

        if (mPage == 0) {
            // 第一页启动增量拉取
            new Thread() {
                @Override
                public void run() {

                    CacheProxyResult result = mCacheProxyDs.nextPage(null);
                    if (result.getRequestStat() == CacheProxyResult.RequestStat.incrementFinish) {
                        Logger.i(getClass(), "increment finish");
                    } else if (result.getRequestStat() == CacheProxyResult.RequestStat.connectFailed) {
                        Logger.i(getClass(), "connect failed, increment not finish");
                    } else {
                        Logger.i(getClass(), "unknown failed, increment not finish");
                    }

                    // 从网络更新缓存原数据之后,开始均从本地缓存取
                    mSearchDs.retrieveDataAsync(listener, forceRequest);
                }
            }.start();
        } else {
            mSearchDs.retrieveDataAsync(listener, forceRequest);
        }
    }

    @Override
    public void setActionField(Map<String, String> actionField) {
        super.setActionField(actionField);
        mSearchDs.setActionField(actionField);
    }

    @Override
    public void setAlias(Map<String, String> alias) {
        super.setAlias(alias);
        mSearchDs.setAlias(alias);
    }

    @Override
    public void setPageSize(int pageSize) {
        // The increment request and the local page reads must agree on page size, so the size is
        // set here, on the search source and on the cache proxy source.
        super.setPageSize(pageSize);
        mSearchDs.setPageSize(pageSize);
        mCacheProxyDs.setPageSize(pageSize);
    }
}
