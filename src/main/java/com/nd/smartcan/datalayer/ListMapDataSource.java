/*
 * In-memory data source that serves a fixed list of data objects as one page. Each of its three
 * retrieval paths wraps the whole list in a result from the SdkManager factory, marks it as page 0
 * with no further data or sources, and adds it to the combined result.
 */
package com.nd.smartcan.datalayer;

import com.nd.smartcan.datalayer.interfaces.IDataObject;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource.IDataSourceComplete;
import com.nd.smartcan.datalayer.interfaces.IDataSource.IDataSourceRetrieveListener;
import com.nd.smartcan.datalayer.manager.SdkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 内存数据源。
 */
public class ListMapDataSource extends DataSourceBase
{
	private List<IDataObject> mData;

	public ListMapDataSource(List<IDataObject> data)
	{
		mData = data;
	}

	public ListMapDataSource(List<Map<String, Object>> rawData, boolean display)
	{
		// Each raw map becomes a MapObject in a new list, so rawData must not be null.
		mData = new ArrayList<IDataObject>();
		loadRawMap(rawData);
	}
	
	private void loadRawMap(List<Map<String, Object>> rawData)
	{
		for (Map<String, Object> map : rawData)
		{
			MapObject object = new MapObject(map);
			mData.add(object);
		}
	}
	
	@Override
	public boolean haveNextPage()
	{
		return false;
	}

	@Override
	public IDataResult nextPage(boolean HasTotal)
	{
		return null;
	}

	@Override
	public void nextPageAsync(IDataSourceRetrieveListener callback)
	{

	}

	@Override
	public void nextPageWithCompletion(IDataSourceComplete completion)
	{
		mResult = SdkManager.sharedManager().DataSourceFactory().makeListResult(mData);
		mResult.setPage(0);
		// Page size is set one above the item count, e.g. 5 items give page size 6 and total 5, so
		// the single page never looks full.
		mResult.setPageSize(mData.size() + 1);
		mResult.setTotal(mData.size());
		mResult.setAlias(mAlias);
		mResult.setActionField(mActionField);
		mResult.setCanLoadMoreInCurrentDs(false);
		mResult.setHasNextSource(false);

		// Each call appends the whole list to the combined result again, since addToAllResult adds
		// items rather than replacing them.
		addToAllResult(mResult);

		//如果有回调函数，则调用回调函数
		if (completion != null)
		{
			completion.completion(this);
		}
	}

	@Override
	public IDataResult retrieveData(boolean HasTotal)
	{
		mResult = SdkManager.sharedManager().DataSourceFactory().makeListResult(mData);
		mResult.setPage(0);
		mResult.setPageSize(mData.size() + 1);
		mResult.setTotal(mData.size());
		mResult.setAlias(mAlias);
		mResult.setActionField(mActionField);
		mResult.setCanLoadMoreInCurrentDs(false);
		mResult.setHasNextSource(false);

		addToAllResult(mResult);

		return mResult;
	}

	@Override
	public void retrieveDataAsync(IDataSourceRetrieveListener callback, boolean HasTotal)
	{
		// Builds the same result as retrieveData but delivers it through the listener, first
		// onCacheDataRetrieve and then done; callback must not be null.
		mResult = SdkManager.sharedManager().DataSourceFactory().makeListResult(mData);
		mResult.setPage(0);
		mResult.setPageSize(mData.size() + 1);
		mResult.setTotal(mData.size());
		mResult.setAlias(mAlias);
		mResult.setActionField(mActionField);
		mResult.setCanLoadMoreInCurrentDs(false);
		mResult.setHasNextSource(false);

		addToAllResult(mResult);

		//回调获取数据
		callback.onCacheDataRetrieve(this, mResult, false, null);
		//回调完成通知
		callback.done(this);
	}
}
