/*
 * Shared state and default behaviour for data sources: paging counters, the latest page in
 * mResult, a running collection of every page in mAllResult, bound arguments, alias and
 * action-field maps, and a raw definition map whose string values can have ${key} placeholders
 * filled. Subclasses build a page, store it in mResult and pass it to addToAllResult, after which
 * result() reports the combined set.
 */
package com.nd.smartcan.datalayer;

import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.utilities.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 所有数据源基类。
 */
public abstract class DataSourceBase implements IDataSource
{
	/**
	 * -1 means no page has been fetched; reset restores it and CombineDataSource checks for it.
	 */
	public int mPage = -1;
	protected int mPageSize = 100;
	protected boolean mHasNextSource = false;
	public boolean mHaveNextPage;
	public IDataResult mResult;
	protected IDataResult mAllResult;

	public Map<String, String> mAlias;
	public Map<String, String> mActionField;
	protected Object mJsContext = null;
	protected String mJsConvertFile = null;
	protected Map<String, Object> mBindParam;
	protected Map<String, Object> mRawDefine;//Raw defined context

	private IDataResult mListMapResult;
	
	public void addResult(List<Map<String, Object>> items)
	{
		for (Map<String, Object> item : items)
		{
			MapObject object = new MapObject(item);
			// Each wrapped item goes into both the current page and the combined result, so both
			// must already exist.
			mResult.addItem(object);
			mAllResult.addItem(object);
		}
	}

	@Override
	public void addToAllResult(IDataResult result)
	{
		if (mAllResult == null)
		{
			try
			{
				// The combined result is created by reflection from the page's own class, which
				// needs an accessible no-argument constructor; if that fails the error is logged
				// and the following line throws NullPointerException.
				mAllResult = result.getClass().newInstance();
			}
			catch (InstantiationException e)
			{
				Logger.e(getClass(), "Invalid result class");
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				Logger.e(getClass(), "Invalid result class");
				e.printStackTrace();
			}
		}
		// Items add up across pages, while total, page, flags and global are overwritten by the
		// latest page.
		mAllResult.addResult(result.allItems());
		mAllResult.setTotal(result.total());
		mAllResult.setPage(result.getPage());
		// 精确到每页的大小，而不是IDataResult.allItems.size()
		mAllResult.setPageSize(mPageSize);
		mAllResult.setHasNextSource(result.hasNextSource());
		mAllResult.setCanLoadMoreInCurrentDs(result.canLoadMoreInCurrentDs());
		//设置alias以及action field
		mAllResult.setAlias(this.mAlias);
		mAllResult.setActionField(this.mActionField);
		mAllResult.setJsConvertFile(mJsConvertFile);
		//先设置global对象，再设置JsContext
		mAllResult.setGlobal(result.getGlobal());
		if (mJsContext != null)
		{
			mAllResult.setJsContext(mJsContext);
		}
	}

	@Override
	public IDataResult allResult()
	{
		return mAllResult;
	}

	@Override
	public void applyParam(Map<String, Object> params)
	{
		if (params != null)
		{
			for (String key : params.keySet())
			{
				this.bindArgument(key, params.get(key));
			}
		}
	}

	@Override
	public void bindArgument(String def, Object obj)
	{
		if (mBindParam == null)
			mBindParam = new HashMap<String, Object>();
		// Keys are stored in placeholder form, e.g. bindArgument("id", 5) stores ${id} mapped to
		// 5.
		mBindParam.put(String.format("${%1$s}", def), obj);
	}

	@Override
	public void bindData(Map<String, String> data, String... paths)
	{
		if (paths == null || data == null)
		{
			return;
		}
		
		Pattern p = Pattern.compile("\\$\\{(\\w+)\\}");
		
		for (String path : paths)
		{
			// Walks the dotted path through nested maps, e.g. request.url reads the url entry of
			// the request map and keeps that map as parent; a missing key or a non-map value along
			// the way ends with null.
			String[] items = path.split("\\.");
			Object raw = mRawDefine;
			Map<?, ?> parent = null;
			for (String item : items)
			{
				if (raw == null)
				{
					break;
				}
				if (raw instanceof Map<?, ?>)
				{
					parent = (Map<?, ?>)raw;
					raw = parent.get(item);
				}
				else
				{
					raw = null;
				}
			}
			
			if (raw == null || !(raw instanceof String))
			{
				continue;
			}
			
			Matcher m = p.matcher((String)raw);
			String bound = (String)raw;
			
			// Each ${key} found is replaced with data's value for key, e.g. /users/${id} with id=7
			// becomes /users/7; placeholders without a value are kept.
			while (m.find())
			{
				String key = m.group(1);//保存key
				String value = data.get(m.group(1));//根据key从外部map里取值
				if (value != null)
				{
					bound = bound.replace("${" + key + "}", value);//将${key}替换掉
				}
			}
			// The definition map is changed in place only when something was replaced, so later
			// bindData calls see the bound string and no longer find that placeholder.
			if (!bound.equals(raw))
			{
				((Map<String, Object>)parent).put(items[items.length - 1], bound);
			}
		}
	}

	@Override
	public boolean cacheExpire()
	{
		return false;
	}

	@Override
	public void cancel()
	{
	}

	public void clearAllResult()
	{
		mAllResult = null;
	}

	@Override
	public int getPage()
	{
		return mPage;
	}
	
	@Override
	public int getPageSize()
	{
		return mPageSize;
	}
	
	@Override
	public boolean hasRefreshResult()
	{
		return false;
	}

	@Override
	public void reset()
	{
		mPage = -1;
		mResult = null;
		mAllResult = null;
	}

	@Override
	public synchronized IDataResult result()
	{
		// After the first page has been added, callers get every item fetched so far, not just the
		// latest page.
		if (mAllResult != null)
		{
			return mAllResult;
		}

		if (mListMapResult != null)
		{
			mListMapResult.setJsConvertFile(mJsConvertFile);
			if (mJsContext != null)
			{
				mListMapResult.setJsContext(mJsContext);
			}
		}
		
		return mListMapResult;
	}

	@Override
	public void setActionField(Map<String, String> actionFields)
	{
		this.mActionField = actionFields;
	}

	@Override
	public void setAlias(Map<String, String> alias)
	{
		this.mAlias = alias;
	}

	@Override
	public void setJsContext(Object context)
	{
		this.mJsContext = context;
	}

	@Override
	public void setJsConvertorFile(String file)
	{
		this.mJsConvertFile = file;
	}

	@Override
	public void setPageSize(int size)
	{
		mPageSize = size;
	}
	
	@Override
	public void setRawDefine(Map<String, Object> rawDefine)
	{
		this.mRawDefine = rawDefine;
	}

	@Override
	public void useRefreshResult()
	{
	}
}
