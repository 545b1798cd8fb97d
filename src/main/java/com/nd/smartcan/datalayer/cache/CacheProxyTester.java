/*
 * Exercises the cache proxy end to end. It builds a detail or list CacheProxy and wraps it in a
 * CacheProxyDataSource with page size 3, registered as "base" in a DataLayerBase. It then starts
 * an async retrieve. When data is ready, any refresh result is switched in. If the cache has
 * expired the current rows are logged; otherwise pages are walked via nextPageWithCompletion until
 * no more can load in the source.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.smartcan.datalayer.DataLayerBase;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.utilities.logger.Logger;
import com.nd.utilities.network.HttpWrapper;

import org.json.JSONException;

public class CacheProxyTester 
{
	protected void display(DataLayerBase base)
	{
		IDataSource ds = base.dataSourceForName("base");
		IDataResult result = ds.result();
		// Logs every row of the current result by advancing its cursor.
		while(result.next())
		{
			Logger.i(this.getClass(), "cacheProxy result=" + result.resultDictionary());
		}
	}

	protected void nextPage(final DataLayerBase base)
	{
		// 显示当前第一页。
		display(base);
		// 检测是否能加载更多?
		IDataSource ds = base.dataSourceForName("base");
		IDataResult result = ds.result();
		// Recursion stops once the source reports it cannot load more; each completion calls
		// nextPage again, which logs the new page first.
		if (result.canLoadMoreInCurrentDs())
		{
			// 显示加载下一页。
			ds.nextPageWithCompletion(new IDataSource.IDataSourceComplete() 
			{
				
				@Override
				public void completion(IDataSource dataSource) 
				{
					nextPage(base);
				}
			});
		}
	}	

	
	
	
	public void onDataReady(DataLayerBase base) 
	{
		IDataSource ds = base.dataSourceForName("base");
		// 有刷新结果?
		if (ds.hasRefreshResult())
		{
			// 使用刷新。
			Logger.i(this.getClass(), "cacheProxy has refresh result  !");
			// Switched in before the expiry check below.
			ds.useRefreshResult();
		}
		// 缓存过期?
		if (ds.cacheExpire())
		{
			// 显示 下拉刷新。
			Logger.i(this.getClass(), "cacheProxy need refresh , show pull to refresh!");
			display(base);
		}
		else
		{
			
			nextPage(base);
			
		}
	}
	
	public void testDetailCache() 
	{
		HttpWrapper httpWrapper = new HttpWrapper("http://test-server.example/jsonDetail.php",true);
		try {
		// A JSONException from addPostField is only printed, and the request is still built and
		// sent.
		httpWrapper.addPostField("_lastSeq", "120");
		httpWrapper.addPostField("_otherField", "field111");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 
		CacheProxy cp = CacheProxyFactory.initDetailRequestWithHttpWrapper(httpWrapper,new Api("sample","test"));
		cp.setKeyField("key");
		cp.setExpire(600);
		CacheProxyDataSource ds = new CacheProxyDataSource(cp);
		ds.setPageSize(3);
		final DataLayerBase  base = new DataLayerBase();
		base.addDataSource("base", ds);
		// 触发异步请求数据。
		base.retrieveDataAsync(new IDataLayer.VoidBlock() 
		{
			@Override
			public void triggerBlock() 
			{
				// 数据准备就绪后 回调。
				onDataReady(base);	
			}
		});
		
	}

	public void testListCache() 
	{
		HttpWrapper httpWrapper = new HttpWrapper("http://test-server.example/a.php");
		 
		CacheProxy cp = CacheProxyFactory.initListRequestWithHttpWrapper(httpWrapper,new Api("sample","test"));
		cp.setSortField("key");
		cp.setKeyField("key");
		cp.setExpire(600);	
		// Names of the POST parameters the proxy uses for the last sequence, the page and the page
		// size.
		cp.setApiParamNameForLastSeq("_lastSeq");
		cp.setApiParamNameForPage("_page");
		cp.setApiParamNameForPageSize("_pageSize");
		
		CacheProxyDataSource ds = new CacheProxyDataSource(cp);
		ds.setPageSize(3);
		final DataLayerBase  base = new DataLayerBase();
		base.addDataSource("base", ds);
		// 触发异步请求数据。
		base.retrieveDataAsync(new IDataLayer.VoidBlock() 
		{
			@Override
			public void triggerBlock() 
			{
				// 数据准备就绪后 回调。
				onDataReady(base);	
			}
		});
		
	}

}
