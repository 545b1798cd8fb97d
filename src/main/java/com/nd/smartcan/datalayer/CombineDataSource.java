/*
 * Pages through several child data sources as if they were one: each page is filled from the
 * current child and, when it runs dry, from the following ones until the page reaches the page
 * size or the list ends. mPointer marks the active child across pages and mTmpResult is the page
 * being built. Only nextPageWithCompletion retrieves data; bindArgument, setPageSize and reset are
 * forwarded to every child.
 */
package com.nd.smartcan.datalayer;

import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.datalayer.interfaces.IDataSource.IDataSourceComplete;
import com.nd.smartcan.datalayer.interfaces.IDataSource.IDataSourceRetrieveListener;

import java.util.List;

/**
 * 组合数据源。
 */
public final class CombineDataSource extends DataSourceBase
{
	private int mPointer = 0;
	private ListMapResult mTmpResult;
	private List<IDataSource> mDataSources;

	public CombineDataSource(final List<IDataSource> list)
	{
		mDataSources = list;
		mPointer = 0;
	}
	
	private IDataSource currentDataSource()
	{
		if (mDataSources == null || mPointer >= mDataSources.size())
		{
			return null;
		}
		return mDataSources.get(mPointer);
	}
	
	private void makeResult()
	{
		IDataSource ds = currentDataSource();
		if (ds != null)
		{
			// 当前数据源已取过数据且无法再加载时，切换到下一个数据源
			while (ds.getPage() != -1)
			{
				if (!ds.result().canLoadMoreInCurrentDs())
				{
					ds = nextDataSource();
				}
				break;
			}

			if (ds != null)
			{
				ds.nextPageWithCompletion(null);
				IDataResult result = ds.result();

				mTmpResult.addResult(result.allItems());
				// This runs before the recursive call, so the flag left on the page comes
				// from the last source read for it.
				mTmpResult.setCanLoadMoreInCurrentDs(result.canLoadMoreInCurrentDs());

				// Recursion continues while the page is short, e.g. page size 10 with children
				// giving 4 and then 3 items fetches both and moves on to a third; it ends once no
				// child is left.
				if (mTmpResult.count() < mPageSize)
				{
					// 数据取完了，继续下一个数据源检测
					makeResult();
				}
			}
		}

	}
	
	private IDataSource nextDataSource()
	{
		mPointer = mPointer + 1;
		// Moving past the last child leaves mPointer equal to the list size, so currentDataSource
		// also returns null until reset.
		if (mPointer > mDataSources.size() - 1)
		{
			return null;
		}
		else
		{
			return currentDataSource();
		}
	}
	
	private ListMapResult nextPage(int page)
	{
		mTmpResult = new ListMapResult();
		mTmpResult.setPage(mPage);
		mTmpResult.setTotal(-1);
		mTmpResult.setPageSize(mPageSize);

		makeResult();

		return mTmpResult;
	}

	@Override
	public void bindArgument(String def, Object obj)
	{
		if (mDataSources != null)
		{
			for (IDataSource source : mDataSources)
			{
				source.bindArgument(def, obj);
			}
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
	public synchronized void nextPageWithCompletion(IDataSourceComplete completion)
	{
		this.mPage++;
		final int page = this.mPage;
		final int pageSize = this.mPageSize;
		
		mResult = nextPage(this.mPage);

		mResult.setTotal(-1);
		mResult.setPage(page);
		mResult.setPageSize(pageSize);
		mResult.setAlias(mAlias);

		// True while a child after the current one exists, e.g. with 3 children mPointer 1 gives
		// true and mPointer 2 gives false.
		if (mPointer < mDataSources.size() - 1)
		{
			mResult.setHasNextSource(true);
		}
		else
		{
			mResult.setHasNextSource(false);
		}

		addToAllResult(mResult);

		if (completion != null)
		{
			completion.completion(this);
		}
	}

	/**
	 * Rewinds to the first page of the first source and resets every child source.
	 */
	@Override
	public void reset()
	{
		super.reset();
		mPointer = 0;

		if (mDataSources != null)
		{
			for (IDataSource source : mDataSources)
			{
				source.reset();
			}
		}
	}

	@Override
	public IDataResult retrieveData(boolean HasTotal)
	{
		return null;
	}

	@Override
	public void retrieveDataAsync(IDataSourceRetrieveListener callback, boolean HasTotal)
	{
	}

	@Override
	public void setPageSize(int size)
	{
		mPageSize = size;
		if (mDataSources != null)
		{
			for (IDataSource source : mDataSources)
			{
				source.setPageSize(size);
			}
		}
	}

}
