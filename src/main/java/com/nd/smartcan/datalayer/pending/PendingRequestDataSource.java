/*
 * Serves pages of pending jobs as a data source, backed by a PendingRequest built from an Api and
 * a pending type. nextPageWithCompletion does the paging: it advances the page counter inherited
 * from DataSourceBase and fetches that page with the inherited page size. It then wraps the rows
 * as a list result, stamps it with total, page, size and alias, and appends it to the accumulated
 * result before calling back.
 */
package com.nd.smartcan.datalayer.pending;

import com.nd.smartcan.datalayer.DataSourceBase;
import com.nd.smartcan.datalayer.ListMapResult;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource.IDataSourceComplete;
import com.nd.smartcan.datalayer.interfaces.IDataSource.IDataSourceRetrieveListener;
import com.nd.smartcan.datalayer.manager.SdkManager;

import java.util.List;
import java.util.Map;

/**
 * 使用pending接口时需要使用的数据源
 * */
public class PendingRequestDataSource extends DataSourceBase{

	/**
	 * The source of both the total count and each page's rows; it is created once, in the
	 * constructor.
	 */
	private PendingRequest mPendingRequest;	//Pending对象

	public PendingRequestDataSource(Api api,String pendingType){
		mPendingRequest = PendingRequest.initWithApi(api, pendingType);
	}

	@Override
	public IDataResult nextPage(boolean canLoadMore) {
		return null;
	}

	@Override
	public IDataResult retrieveData(boolean forceRefresh) {
		return null;
	}

	@Override
	public void retrieveDataAsync(IDataSourceRetrieveListener IRetrieveListener,boolean forceRefresh) {

	}

	@Override
	public void nextPageAsync(IDataSourceRetrieveListener IRetrieveListener) {

	}

	/**
	 * The total is read afresh from the pending request on each page load, not cached.
	 */
	protected int getTotalCount() {
		return mPendingRequest.total();
	}

	/**
	 * The raw rows go through the shared SdkManager's data source factory to become a
	 * ListMapResult.
	 */
	protected ListMapResult nextPage(int page) {
		List<Map<String, Object>> pendingApi = mPendingRequest.listPendingJobPage(page, mPageSize);
		return SdkManager.sharedManager().DataSourceFactory().makeListResult(pendingApi, true);
	}

	@Override
	public void applyParam(Map<String, Object> params) {

	}

	@Override
	public boolean haveNextPage() {
		return false;
	}

	@Override
	public void nextPageWithCompletion(IDataSourceComplete completion) {
		// mPage is advanced before fetching, so each call loads the page after the last one and
		// the stored counter matches the returned result.
		int currentPage = mPage;
		currentPage += 1;
		mPage = currentPage;
		int pageSize = mPageSize;
		int totalCount = getTotalCount();

        mResult = nextPage(currentPage);
        mResult.setTotal(totalCount);
        mResult.setPage(currentPage);
        mResult.setPageSize(pageSize);
        mResult.setHasNextSource(false);
        mResult.setAlias(mAlias);

        // 如果当前已经加载的数量 还小于通知次数的话就能更新本数据源中的下一页
        if(totalCount > (currentPage + 1) * pageSize){
        	mResult.setCanLoadMoreInCurrentDs(true);
        }else{
        	mResult.setCanLoadMoreInCurrentDs(false);
        }

        // 添加到总的结果上
        addToAllResult(mResult);

        // The completion is optional; with null the page is still loaded and merged.
        if(completion != null){
        	completion.completion(this);
        }
	}

}
