/*
 * Runs a single background checker that, on a worker thread that needs the network, posts the last
 * stored server tick to a URL once per interval. It saves the returned tick and records each
 * listed API namespace and name with its parameter as an inform entry in the cache database. It
 * then broadcasts every stored inform entry as a cache-expire notification. The tick lives in a
 * detail-cache row keyed by an MD5 of the request URL, so serverInformTick reads back what
 * saveServerInformTick wrote for the same URL. dealInformWithApiNs runs a caller's handler and
 * deletes that API's informs only when the handler returns true.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.smartcan.datalayer.tools.ActionCallBack;
import com.nd.smartcan.datalayer.tools.NotificationCenter;
import com.nd.smartcan.datalayer.tools.WorkerThread;
import com.nd.utilities.language.MapHelper;
import com.nd.utilities.language.StringUtils;
import com.nd.utilities.network.HttpWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheProxyInformChecker 
{
	private HttpWrapper mHttpClient;
	private static CacheProxyDb getCacheDb() 
	{
		return CacheProxyDb.instance();
	}
	
	static public String  kNdNotificationCacheExpire ="ndNotificationCacheExpire";
	static public String  kExpireInformThreadName ="vmExpireInformThread";
	
	private static CacheProxyInformChecker mInstance = null;
	public static CacheProxyInformChecker getDaemonIntance()
	{
		// Created lazily, and the worker thread is started only on the first call.
		if (mInstance==null)
		{
			mInstance = new CacheProxyInformChecker();
			mInstance.makeThread();
		}
		return mInstance;
	}
	
	private String informRequestKey()
	{
		// Builds "serverInformTick:<url>" from the current client's URL, so each URL gets its own
		// tick row; mHttpClient must already be set, which expireInformChecker does before saving
		// or reading the tick.
		String reqKey = String.format("serverInformTick:%1$s", mHttpClient.getUrl());
		String md5Value = StringUtils.getMD5(reqKey.getBytes());
		return md5Value;
	}
	
	@SuppressWarnings("unchecked") 
	private void makeThread()
	{
		WorkerThread wt = WorkerThread.workerWithName(kExpireInformThreadName);
		Map<String, Object> param = new HashMap<String, Object>();
		CacheProxy.VoidBlock block = new CacheProxy.VoidBlock(){

			@Override
			public boolean block() {
				expireInformChecker((Map<String, Object>) this.paramData());
				return true;
			}
			
		};
		ActionCallBack action = new ActionCallBack(block,null);
		// The default parameter map is created empty here and is what the block receives as
		// paramData.
		wt.setDefaultParam(param);
		wt.setJobEntry(action);
		// 24*60*60 = 86400, the number of seconds in a day.
		wt.setTimeInterval(24*60*60);
		wt.setNeedNetwork(true);
		wt.startThread();
	}
	
	public void dealInformWithApiNs(Api api,CacheProxy.VoidBlock block)
	{
		if (block.block())
		{
			getCacheDb().deleteInformWithApiNs(api);
		}
	}
	
	@SuppressWarnings("unchecked")
	public void expireInformChecker(Map<String, Object> param)
	{
		try 
		{
			String inUrl = MapHelper.getStringValueByKey(param,"url","");
			mHttpClient = new HttpWrapper(inUrl);
			// Sends the stored tick, or 0 when none has been saved yet.
			mHttpClient.addPostField("_lastTick", String.valueOf(serverInformTick()));
			mHttpClient.post();
			if (!mHttpClient.isError())
			{
				Map<String, Object> jsonOut = mHttpClient.getRetrievedJson();
				
				String tick = MapHelper.getStringValueByKey(jsonOut, "InformTick","");
				// An empty tick is stored as 0; a non-numeric one throws, so the catch below skips
				// both the data loop and the notifications.
				saveServerInformTick((StringUtils.isEmpty(tick) ? 0 : Long.valueOf(tick)));
				
				List<Object> dataList = MapHelper.getListByKey(jsonOut, "Data");
				// 遍历dataList插入数据库
				Api api = new Api();
				
				// The same Api object is refilled on every pass before its values are handed to
				// addInformWithApiNs.
				for (int i=0; i<dataList.size(); i++)
				{
					Map<String, Object> data = (Map<String, Object>)dataList.get(i);
					api.ns = MapHelper.getStringValueByKey(data, "apiNs","");
					api.name = MapHelper.getStringValueByKey(data, "apiName","");
					String param1 = MapHelper.getStringValueByKey(data, "Param","");
					getCacheDb().addInformWithApiNs(api, param1);
				}
			}
			
			// Runs even when the request reported an error, so informs already in the database are
			// still broadcast.
			for (Map<String, Object> data : getCacheDb().informList())
			{
				NotificationCenter.instance().postNotification(CacheProxyInformChecker.kNdNotificationCacheExpire, data);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} 

	}
	
	public void saveServerInformTick(long tick)
	{
		// The tick goes in the last argument under Api("cache","inform"), and serverInformTick
		// reads it back through the kNdCacheFieldTick field.
		getCacheDb().updateDetailCache(informRequestKey(), 
										new Api("cache","inform"),
										"0",
										"",  				
										0, 
										tick);
	}
	
	public long serverInformTick()
	{
		long detailRet = 0;
		try 
		{
			// A missing row or a non-numeric field throws and leaves the result at 0.
			String fieldOut = getCacheDb().detailCacheField(CacheProxyDb.kNdCacheFieldTick, informRequestKey());
			detailRet = Long.valueOf(fieldOut);
		}
		catch (Exception e) 
		{
		}
		return detailRet;
	}
}
