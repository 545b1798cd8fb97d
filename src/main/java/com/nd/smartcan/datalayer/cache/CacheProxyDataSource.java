/*
 * Serves pages of data through a CacheProxy, using its local cache or its server. Before each
 * first-page retrieval, prepare advances mPage and hands the page, page size and last sequence of
 * the previous result to the proxy. The synchronous path returns cached data only when the proxy
 * reports useCache; otherwise it asks the server and throws on any stat other than requestSuccess.
 * The asynchronous paths run on a new thread and may report cached data before server data, then
 * call done. makeResult turns mCurrentResult into mResult and appends it to the accumulated
 * results, and a refresh result captured by nextPageWithCompletion waits in mRefreshResult until
 * useRefreshResult swaps it in.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.smartcan.datalayer.DataSourceBase;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource.IDataSourceComplete;
import com.nd.smartcan.datalayer.interfaces.IDataSource.IDataSourceRetrieveListener;
import com.nd.utilities.logger.Logger;

public class CacheProxyDataSource extends DataSourceBase {
    private CacheProxy mCp;
    /**
     * Set only by the callback in nextPageWithCompletion, and only when that result succeeds;
     * useRefreshResult consumes and clears it.
     */
    CacheProxyResult mRefreshResult = null;
    /**
     * The proxy result that makeResult and cacheExpire read; each retrieval path overwrites it
     * before calling makeResult.
     */
    CacheProxyResult mCurrentResult = null;

    public CacheProxyDataSource(CacheProxy cp) {
        super();
        mCp = cp;
    }

    /**
     * A cache hit counts only with stat useCache, so a cached result marked useCacheNeedRefresh
     * falls through to a server request here.
     */
    private IDataResult fetchDataCommon(boolean forceRequest) {
        // 首先尝试读取缓存
        if (!forceRequest) {
            CacheProxyResult proxyResult = queryCache();
            // 如果需要使用缓存,则直接返回.否则尝试请求网络
            if (proxyResult != null && proxyResult.mRequestStat == CacheProxyResult.RequestStat.useCache) {
                mCurrentResult = proxyResult;
                makeResult();
                return mResult;
            }
        }

        // 缓存不可用
        // 请求网络
        CacheProxyResult proxyResult = queryServer();
        if (proxyResult != null && proxyResult.mRequestStat == CacheProxyResult.RequestStat.requestSuccess) {
            mCurrentResult = proxyResult;
            makeResult();
            return mResult;
        }

        // rethrow lets the checked SdkException leave without a throws clause; the message is the
        // name of the stat the server call returned, or a fixed text when the result is null.
        throw rethrow(new SdkException(21, proxyResult == null?"proxyresult is null":proxyResult.mRequestStat.name()));
    }

    /**
     * Requires mCurrentResult to be non-null; the page size comes from this data source, while
     * total and page come from the proxy result.
     */
    final void makeResult() {
        mResult = mCurrentResult.makeDataResultFromList();
        mResult.setTotal(mCurrentResult.totalRows());
        mResult.setPage(mCurrentResult.page());
        mResult.setPageSize(mPageSize);
        mResult.setHasNextSource(false);
        mResult.setAlias(mAlias);
        mResult.setActionField(mActionField);
        mResult.setGlobal(mCurrentResult.getGlobalVar());

        // A short page means the data has run out: with page size 20 and count 15 loading more is
        // disabled, while count 20 leaves it enabled.
        if (mPageSize > mCurrentResult.count()) {
            Logger.i(getClass(), "nextPage pagesize=" + mPageSize + " count=" + mCurrentResult.count() + " can't load more.");
            mResult.setCanLoadMoreInCurrentDs(false);
        } else {
            Logger.i(getClass(), "nextPage pagesize=" + mPageSize + " count=" + mCurrentResult.count() + " can load more.");
            mResult.setCanLoadMoreInCurrentDs(true);
        }

        // Each call appends to the accumulated results, so a path that must replace a page rather
        // than extend the list calls clearAllResult first.
        addToAllResult(mResult);
    }

    /**
     * Page numbers line up with bindArgument: binding "__page" to 3 stores 2, and this increment
     * raises it to 3 before it reaches the proxy.
     */
    private void prepare() {
        ++mPage;	// 增大mPage
        if (mCurrentResult != null) {
            // The last sequence of the previous result lets the proxy continue the next page after
            // that item.
            String seq = mCurrentResult.lastSeq();
            mCp.setNextPageWithLastSeq(seq);
        }
        mCp.setPage(mPage);
        mCp.setPageSize(mPageSize);
    }

    final CacheProxyResult queryCache() {
        return mCp.getCacheResult();
    }
    final CacheProxyResult queryServer() {
        return mCp.getServerResult();
    }

    /**
     * Cached data is reported whenever the cache returns a result, whatever its stat. The server
     * is then queried if the request is forced, there is no cache, or the stat is
     * useCacheNeedRefresh, and done follows both steps.
     */
    private void retrieveFirstPage(final IDataSourceRetrieveListener listener, final boolean forceRequest) {
        new Thread() {
            @Override
            public void run() {
                // 首先到CacheProxy缓存中读缓存,如果可以则直接通知监听器获取到了缓存
                mCurrentResult = queryCache();
                if (mCurrentResult != null) {
                    makeResult();
                    listener.onCacheDataRetrieve(CacheProxyDataSource.this, mResult, cacheExpire(), null);
                }

                // 如果强制请求或者发现没有缓存,或者有缓存但是过期,则请求网络
                if (forceRequest ||
                        mCurrentResult == null ||
                        (mCurrentResult != null && (mCurrentResult.mRequestStat == CacheProxyResult.RequestStat.useCacheNeedRefresh))) {
                    mCurrentResult = queryServer();
                    if (mCurrentResult.mRequestStat == CacheProxyResult.RequestStat.requestSuccess) {
                        // Clearing first makes the server page replace the cached page already
                        // added by makeResult instead of being appended after it.
                        clearAllResult();
                        makeResult();
                        listener.onServerDataRetrieve(CacheProxyDataSource.this, mResult, null);
                    } else {
                        listener.onServerDataRetrieve(CacheProxyDataSource.this, null, new SdkException(21, ""));
                    }
                }

                listener.done(CacheProxyDataSource.this);
            }
        }.start();
    }

    private void retrieveNextPage(final IDataSourceRetrieveListener listener) {
        new Thread() {
            @Override
            public void run() {
                // 首先到缓存中查看
                mCurrentResult = queryCache();
                if (mCurrentResult != null) {
                    makeResult();
                    // 判断出“无更多数据”的情况
                    if (mResult.allItems().size() < getPageSize()) {
                        mHaveNextPage = false;
                    }
                    else {
                        mHaveNextPage = true;
                    }

                    listener.onCacheDataRetrieve(CacheProxyDataSource.this, mResult, cacheExpire(), null);
                    listener.done(CacheProxyDataSource.this);
                    return;
                }

                // 缓存取不到,请求网络
                mCurrentResult = queryServer();
                if (mCurrentResult.mRequestStat == CacheProxyResult.RequestStat.requestSuccess) {
                    makeResult();
                    // 判断出“无更多数据”的情况
                    if (mResult.allItems().size() < getPageSize()) {
                        mHaveNextPage = false;
                    }
                    else {
                        mHaveNextPage = true;
                    }
                    listener.onServerDataRetrieve(CacheProxyDataSource.this, mResult, null);
                } else {
                    listener.onServerDataRetrieve(CacheProxyDataSource.this, null, new SdkException(21, ""));
                }

                listener.done(CacheProxyDataSource.this);
            }
        } .start();
    }

    @Override
    public void bindArgument(String name, Object value) {
        // "__page" and "__count" are kept on this data source and reach the proxy through prepare
        // or nextPage; every other name goes straight to the proxy. A value that is not an integer
        // makes parseInt throw NumberFormatException.
        if (name.equals("__page")) {
            mPage = Integer.parseInt(value.toString()) - 1;	// 页码从0开始
        } else if (name.equals("__count")) {
            mPageSize = Integer.parseInt(value.toString());
        } else {
            mCp.bindArgument(name, value);
        }
    }

    /**
     * 返回当前缓存是否过期
     * @return 缓存过期返回true,未过期返回false
     */
    @Override
    public boolean cacheExpire() {
        // Dereferences mCurrentResult, so it is valid only after a retrieval has set it.
        return mCurrentResult.getRequestStat() == CacheProxyResult.RequestStat.useCacheNeedRefresh;
    }

    @Override
    public boolean hasRefreshResult() {
        return mRefreshResult != null;
    }

    @Override
    public boolean haveNextPage() {
        return mHaveNextPage;
    }

    /**
     * Does the same page bookkeeping as prepare, then sends the request. The returned result is
     * the immediate one, and rcb receives any later result.
     */
    public CacheProxyResult nextPage(CacheProxy.CacheProxyCallBackResult rcb) {
        ++mPage;	// 增大mPage
        if (mCurrentResult != null) {
            String seq = mCurrentResult.lastSeq();
            mCp.setNextPageWithLastSeq(seq);
        }
        mCp.setPage(mPage);
        mCp.setPageSize(mPageSize);
        return mCp.sendRequestWithRefreshCallBack(rcb);
    }

    @Override
    public IDataResult nextPage(boolean forceRequest) {
        mCp.nextPage();
        // retrieveData then advances mPage through prepare before fetching.
        return retrieveData(forceRequest);
    }

    @Override
    public void nextPageAsync(IDataSourceRetrieveListener listener) {
        mCp.nextPage();
        retrieveNextPage(listener);
    }

    @Override
    public void nextPageWithCompletion(final IDataSourceComplete complete) {

        // The callback only stores a successful result in mRefreshResult and signals complete; it
        // does not touch mResult. complete can therefore run both from the callback and at the end
        // of this method.
        mCurrentResult = nextPage(new CacheProxy.CacheProxyCallBackResult() {
            @Override
            public void CallBackResult(CacheProxyResult result) {
                if (result.success()) {
                    mRefreshResult = result;
                }
                if (complete != null) {
                    complete.completion(CacheProxyDataSource.this);
                }
            }
        });

        Logger.i(getClass(), "result stat=" + mCurrentResult.getRequestStat());

        makeResult();
        if (complete != null) {
            complete.completion(this);
        }
    }

    @Override
    public IDataResult retrieveData(boolean forceRequest) {
        prepare();
        return fetchDataCommon(forceRequest);
    }

    @Override
    public void retrieveDataAsync(IDataSourceRetrieveListener listener, boolean forceRequest) {
        prepare();
        retrieveFirstPage(listener, forceRequest);
    }

    public IDataResult sendIncrementRequest(boolean forceRequest) {
        prepare();
        // Returns a result only when the proxy reports incrementFinish; any other stat gives null,
        // though mPage has already advanced.
        mCp.setForceRequest(forceRequest);
        mCurrentResult = mCp.sendIncrementRequest();

        if (mCurrentResult.getRequestStat() == CacheProxyResult.RequestStat.incrementFinish) {
            makeResult();
            return mResult;
        } else {
            return null;
        }
    }

    public void setForceRequest(boolean force) {
        mCp.setForceRequest(force);
    }

    @Override
    public void useRefreshResult() {
        if (mRefreshResult != null) {
            // reset runs before makeResult, so the refresh result starts a fresh accumulated list.
            // mPage is then synced to that result's page so the next prepare continues after it.
            reset();

            mCurrentResult = mRefreshResult;
            makeResult();
            mPage = mCurrentResult.page();
            mRefreshResult = null;
        }
    }

    // 抛出未在方法签名中声明的受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler accepts throwing a
        // checked exception here. The erased cast has no effect at runtime, and the
        // RuntimeException return type lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }
}
