/*
 * Pages through cached rows that match a where condition for one Api. Each retrieve advances mPage
 * by one and substitutes the bound parameters into the condition. It then queries CacheProxyResult
 * with the page as offset and the page size as count. makeResult copies the total and paging
 * settings onto mResult and decides whether more can load in this source. The async form runs the
 * same retrieve on a new thread and sets mHaveNextPage from the number of returned items.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.smartcan.datalayer.DataSourceBase;
import com.nd.smartcan.datalayer.db.DbDataSource;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.utilities.logger.Logger;

public class CacheProxySearchResultDataSource extends DataSourceBase 
{
	private String mWc;
	private Api mApi;
	private boolean mMemberRestrict;
	public CacheProxySearchResultDataSource(Api api,String wc,boolean isMemberRestrict) 
	{
		mApi = api;
		mWc = wc;
		mMemberRestrict = isMemberRestrict;
	}
	
	private void makeResult(CacheProxyResult value)
	{
		mResult = value.makeDataResultFromList();
		int total = value.totalRows();
		mResult.setTotal(total);
		mResult.setPage(mPage);
		mResult.setPageSize(mPageSize);
		mResult.setHasNextSource(false);
		mResult.setAlias(mAlias);
		mResult.setActionField(mActionField);
		// Example: page 0, page size 3, total 3 gives 3 >= 3, so no more; a total of 4 allows
		// loading more.
		if ((mPage+1)*mPageSize >= total ) 
		{
			Logger.i(getClass(),"nextPage pagesize=" + mPageSize + " count=" + value.count() + " total=" + total + " can't load more.");
			mResult.setCanLoadMoreInCurrentDs(false);
		}
		else 
		{
			Logger.i(getClass(),"nextPage pagesize=" + mPageSize + " count=" + value.count() + " total=" + total + " can load more.");
			mResult.setCanLoadMoreInCurrentDs(true);
		}
		addToAllResult(mResult);
	}
	
	
	@Override
	public boolean haveNextPage() 
	{
		return mHaveNextPage;
	}
	
	protected CacheProxyResult nextPage(int page) 
	{
		Logger.i(getClass(),"old wc=" + mWc);
		// Binding produces a new string each call and leaves mWc untouched, so the template can be
		// rebound on later pages.
		String wc   = DbDataSource.replaceArgument(mBindParam ,mWc);
		Logger.i(getClass(),"new wc=" + wc);
		// The page number is passed in the offset position of listResultWithCondition.
		return CacheProxyResult.listResultWithCondition(wc,mApi,mMemberRestrict,page, this.getPageSize(),CacheProxyDb.instance());
	}

	@Override
	public IDataResult nextPage(boolean needRefresh) 
	{
		return retrieveData(false);
	}

	@Override
	public void nextPageAsync(IDataSource.IDataSourceRetrieveListener callBack) 
	{
		retrieveDataAsync(callBack,false);
	}

	@Override
	public void nextPageWithCompletion(IDataSource.IDataSourceComplete block) 
	{
		mPage+=1;
		CacheProxyResult result = nextPage(mPage);
		makeResult(result);
		if (block != null)
		{
			block.completion(this);
		}
	}

	@Override
	public IDataResult retrieveData(boolean needRefresh) 
	{
		// The page is advanced before the query; needRefresh is not used.
		mPage += 1;
		CacheProxyResult result = nextPage(mPage);
		makeResult(result);
		return mResult;
	}

	@Override
	public void retrieveDataAsync(final IDataSource.IDataSourceRetrieveListener listener, boolean needRefresh) 
	{
		Thread r = new Thread()
		{
			public void run()
			{
				try
				{
					retrieveData(true);
				}
				catch(Exception e)
				{
					// On failure the listener receives only done, with no data callback.
					Logger.i(getClass(),"retrieveDataAsync failed: " + e);
					listener.done(CacheProxySearchResultDataSource.this);
					return;
				}
				// Fewer items than the page size ends paging, e.g. 2 items with page size 3.
				if (mResult.allItems().size() < getPageSize())
				{
					mHaveNextPage  = false;
				}
				else
				{
					mHaveNextPage = true;
				}
				
				listener.onCacheDataRetrieve(CacheProxySearchResultDataSource.this,mResult,false,null);
				listener.done(CacheProxySearchResultDataSource.this);
			}
		};
	     
		r.start();// 线程就开始跑了		
	}
}
