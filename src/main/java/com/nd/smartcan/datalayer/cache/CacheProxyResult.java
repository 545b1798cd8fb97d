/*
 * Holds one read from the cache database. Factory methods bind an instance to a CacheProxyDb and
 * fill either a single record (a detail entry or one list row) or a page of list rows, or carry
 * only a request status and message. For lists, next and seek move a cursor that copies the chosen
 * row into mRecord and its "_key" into mKey, so the field getters read the current row. totalRows
 * uses a separate count query for condition lists, or the "_total" global value for request lists.
 * makeDataResultFromList turns whichever form is held into a ListMapResult.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.smartcan.datalayer.ListMapResult;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.utilities.language.Json2Std;
import com.nd.utilities.language.MapHelper;
import com.nd.utilities.language.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheProxyResult 
{
	/**
	 * Outcome of a cache-backed request; success() treats only requestSuccess, useCache and
	 * useCacheNeedRefresh as successful.
	 */
	public enum RequestStat 
	{
		useCache,
		useCacheNeedRefresh,
		requestSuccess,
		requestFailed,
		needLogin,
		permissionDeny,
		connectFailed,
		kickOut,
		serverFailed,
		keepLocalCache,
		
		
		incrementNotFinish,
		incrementFinish
		
		
	}

	String mMessage;
	String mKey;
	 
	Map<String, Object> mGlobalVar;
	CacheProxyDb mCacheDb;
	
	/**
	 * Stays null until a list query runs; makeDataResultFromList uses this to choose between the
	 * list and the single record.
	 */
	List<Map<String, Object>> mListData = null;
	Map<String, Object>  mRecord = new HashMap<String, Object>();
	
	/**
	 * Cursor into mListData; -1 means before the first row, so the first next() seeks to 0.
	 */
	int mCurrentIndex;
	int mCount = 0;
	RequestStat mRequestStat;
	
	/**
	 * Holds the offset for condition queries and the page number for request queries.
	 */
	private int mPage = 0;
	private int mTotal = 0;
	
	private CacheProxyResult (CacheProxyDb inCacheProxyDb)
	{
		mCacheDb = inCacheProxyDb;
	}
	
	
	public static CacheProxyResult detailResultWithRequest(String req,Api api,CacheProxyDb inCacheProxyDb)
	{
		CacheProxyResult retresult = new CacheProxyResult(inCacheProxyDb);
		retresult.getDetailResult(req);
		return retresult;
	}
	
	public static CacheProxyResult detailRow(String key,Api api,CacheProxyDb inCacheProxyDb)
	{
		CacheProxyResult retresult = new CacheProxyResult(inCacheProxyDb);
		retresult.getDetailResultForKey(key,api);
		return retresult;
	}
	
	private void getListResultWithCondition(String wc,Api api,boolean isMemberRestrict,int offset,int count) 
	{
		mCurrentIndex = -1;
		mListData = getDb().listResultWithCondition(wc,api,isMemberRestrict,offset,count);
		mCount = mListData.size();
		// Counts all matching rows regardless of offset and count, so totalRows can exceed
		// count().
		mTotal = getDb().listResultCountWithCondition(wc,api,isMemberRestrict);
		mPage = offset;
	}
	
	public static CacheProxyResult listResultWithCondition(String wc,Api api,int offset,int count,CacheProxyDb inCacheProxyDb)
	{
		CacheProxyResult retresult = new CacheProxyResult(inCacheProxyDb);
		retresult.getListResultWithCondition(wc,api,false,offset,count);
		return retresult;
	}
	
	public static CacheProxyResult listResultWithCondition(String wc,Api api,boolean isMemberRestrict,int offset,int count,CacheProxyDb inCacheProxyDb)
	{
		CacheProxyResult retresult = new CacheProxyResult(inCacheProxyDb);
		retresult.getListResultWithCondition(wc,api,isMemberRestrict,offset,count);
		return retresult;
	}
	
	public static CacheProxyResult listResultWithRequest(String req,Api api,String rawcond,int page,int count,CacheProxyDb inCacheProxyDb)
	{
		CacheProxyResult retresult = new CacheProxyResult(inCacheProxyDb);
		retresult.getListResult(req,api,rawcond,page,count);
		return retresult;
	}
	
	public static CacheProxyResult listResultWithRequest(String req,Api api,String rawcond,int page,CacheProxyDb inCacheProxyDb)
	{
		return listResultWithRequest(req, api, rawcond, page,0, inCacheProxyDb);
	}
	
	public static CacheProxyResult listRow(String rk,Api api,CacheProxyDb inCacheProxyDb)
	{
		CacheProxyResult retresult = new CacheProxyResult(inCacheProxyDb);
		retresult.getListRowForKey(rk,api);
		return retresult;
	}
	
	public static CacheProxyResult resultWithStat(RequestStat inRequestStat,String message)
	{
		// The database is left null; getDb falls back to the shared instance if it is ever needed.
		CacheProxyResult retresult = new CacheProxyResult(null);
		retresult.mRequestStat = inRequestStat;
		retresult.mMessage = message;
		return retresult;
	}
	
	public int count() 
	{
		return mCount;
	}

	public CacheProxyDb getDb()
	{
		if (mCacheDb == null) 
		{
			mCacheDb = CacheProxyDb.instance();
		}
		return mCacheDb;
	}

	public void getDetailResult(String req) 
	{
		String results = getDb().detailCacheForRequest(req);
		// Any non-empty cached string counts as one result; the string is parsed into mRecord in
		// both branches.
		if (!StringUtils.isEmpty(results))
		{
			mCount = 1;
		}
		else
		{
			mCount = 0;
		}
		Json2Std resultParser = new Json2Std(results);
		mRecord = resultParser.getDataMap();
	}

	
	public void getDetailResultForKey(String key, Api api) 
	{
		String results = getDb().detailCache(key, api);
		mKey = key;
		if (!StringUtils.isEmpty(results))
		{
			mCount = 1;
		}
		else
		{
			mCount = 0;
		}
		Json2Std resultParser = new Json2Std(results);
		mRecord = resultParser.getDataMap();
	}

	public Map<String, Object> getGlobalVar() 
	{
		return mGlobalVar;
	}

	
	public void getListResult(String req, Api api, String rawcond, int page, int count) 
	{
		mCurrentIndex = -1;
		mListData = getDb().arrayOfListRequest(req, api, rawcond, page, count);
		mGlobalVar = getDb().globalVarForListRequest(req, rawcond, page);
		mCount = mListData.size();
		mPage = page;
	}

	
	public void getListRowForKey(String key, Api api) 
	{
		mRecord = getDb().dataForListRequest(key, api);
		mKey = key;
		// A missing list row gives a count of 0.
		if (mRecord != null)
		{
			mCount = 1;
		}
		else
		{
			mCount = 0;
		}
	}

	public RequestStat getRequestStat() 
	{
		return mRequestStat;
	}

	public int intForField(String field) 
	{
		// Returns 0 only when there is no record; otherwise the field's string form is parsed,
		// e.g. "42" gives 42.
		return (mRecord == null) ? 0 : Integer.valueOf(mRecord.get(field).toString());
	}

	public String lastSeq() 
	{
		return (mGlobalVar == null) ? "" : (String) mGlobalVar.get("_last_seq");
	}

	public void listResultWithCondition(String wc, Api api) 
	{
		getListResultWithCondition(wc,api,false, 0, 0);
		
	}

	public ListMapResult makeDataResultFromList() 
	{
		ListMapResult listRet = null;
		// With list data present it is wrapped as is; otherwise the single record becomes a
		// one-item list, or an empty list when the record is empty.
		if (mListData != null)
		{
			listRet = SdkManager.sharedManager().DataSourceFactory().makeListResult(mListData, true);
		}
		else 
		{
			List<Map<String, Object>> oneData = new ArrayList<Map<String, Object>>();
			if (mRecord != null && !mRecord.isEmpty())
			{
				oneData.add(mRecord);
			}
			listRet = SdkManager.sharedManager().DataSourceFactory().makeListResult(oneData, true);
		}
		return listRet;
	}
	
	 
	public boolean next() 
	{
		return seek(mCurrentIndex + 1);
	}

	
	public int page() 
	{	
		return mPage;
	}

	public String rawKey() 
	{
		return mKey;
	}
	
	public Map<String, Object> resultDictionary() 
	{
		return mRecord;
	}
	
	public boolean seek(int index) 
	{
		boolean seekRet = false;
		// Bounded by mCount: with 3 rows, seek(3) returns false and leaves the cursor and record
		// unchanged.
		if (index >= 0 && index < mCount)
		{
			seekRet = true;
			mCurrentIndex = index;
			mRecord = mListData.get(mCurrentIndex);
			// Rows without "_key" give a key of "0".
			mKey = MapHelper.getStringValueByKey(mRecord, "_key", "0");
		}
		return seekRet;
	}
	
	public String stringForField(String field) 
	{
		String fieldRet = null;
		if (mRecord == null)
		{
			fieldRet = "";
		}
		else
		{
			fieldRet = (String)mRecord.get(field);
		}
		return fieldRet;
	}

	public boolean success() 
	{
		return ((mRequestStat == RequestStat.requestSuccess) || 
				(mRequestStat == RequestStat.useCache) || 
				(mRequestStat == RequestStat.useCacheNeedRefresh));
	}

	public int totalRows() 
	{
		int totalRet = 0;
		// A positive count-query total wins; otherwise "_total" from the global values, else 0.
		if (mTotal > 0)
		{
			totalRet = mTotal;
		}
		else if (mGlobalVar != null) 
		{
			totalRet = MapHelper.getIntValueByKey(mGlobalVar, "_total", 0);
		}
		return totalRet;
	}

}
