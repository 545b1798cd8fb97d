/*
 * Process-wide holder for the Android Application, a config reader, a map of Sdk objects keyed by
 * field-set name, and the data source factory. Setting the application also prepares the database
 * from a db.json resource and starts a background thread that deletes expired temporary cache. The
 * single instance is created lazily under a lock on the class, and so is the default
 * DataSourceFactory, unless setDataSourceFactory supplied a factory first.
 */
package com.nd.smartcan.datalayer.manager;

import android.app.Application;

import com.nd.smartcan.datalayer.DataSourceFactory;
import com.nd.smartcan.datalayer.cache.CacheProxyDb;
import com.nd.smartcan.datalayer.db.DbConfManager;
import com.nd.smartcan.datalayer.interfaces.IConfigReader;
import com.nd.smartcan.datalayer.interfaces.IDataSourceFactory;
import com.nd.utilities.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class SdkManager {
	private Map<String, Sdk> mSdkMapping;
	private Application mApp;
	private static volatile SdkManager mManager;
	private volatile IDataSourceFactory mDsFactory;
	private IConfigReader mConfigReader;
	private SdkManager() {
		mSdkMapping = new HashMap<String, Sdk>();
	}
	
	public IConfigReader getConfigReader() {
		return mConfigReader;
	}
	
	public void setConfigReader(IConfigReader configReader) {
		mConfigReader = configReader;
	}
	
	public Application getApp()
	{
		return mApp;
	}
	
	public void setApp(Application app)
	{
		mApp = app;
		// init runs on every setApp call, so each call repeats the database update and starts
		// another cleanup thread.
		init();
	}
	
	private void init() {
		// 创建数据库
		DbConfManager.shareInstance().updateDB(getClass().getResourceAsStream("db.json"));
		// The cleanup runs on its own thread so setApp returns without waiting for the cache scan.
		new Thread() {
			@Override
			public void run() {
				// Inside the anonymous Thread, getClass() returns that anonymous subclass, so the
				// log tag is that class and not SdkManager.
				Logger.i(getClass(), "start to delete expire cache");
				CacheProxyDb.instance().deleteExpiredTempCache();
				Logger.i(getClass(), "delete expire cache end");
			};
		}.start();
	}
	
	public static SdkManager sharedManager()
	{
		if(mManager == null)
		{
			synchronized (SdkManager.class) {
				if(mManager == null)
					mManager = new SdkManager();
			}
		}
		return mManager;
	}
	
	/**
	 * Both map accessors are synchronized on the instance, because the backing HashMap is not
	 * thread-safe.
	 */
	public synchronized void addSdk(String fieldSetName, Sdk sdk)
	{
		this.mSdkMapping.put(fieldSetName, sdk);
	}
	
	public synchronized Sdk getSdk(String FieldSetName)
	{
		return mSdkMapping.get(FieldSetName);
	}
	
	public IDataSourceFactory DataSourceFactory() {
	    if (mDsFactory == null) {
	        // Locks the same class monitor as sharedManager, and the volatile field makes the
	        // second null check see a finished object.
	        synchronized (SdkManager.class) {
	            if (mDsFactory == null) {
	            	mDsFactory = new DataSourceFactory();
	            }	            
	        }	        
	    }
	    return mDsFactory;
	}
	
	/**
	 * Replacing the factory here before the first DataSourceFactory() call means the default is
	 * never built.
	 */
	public void setDataSourceFactory(IDataSourceFactory dsFactory) {
	    mDsFactory = dsFactory;
	}
}
