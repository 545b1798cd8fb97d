/*
 * Reports this app's version name and, through hidden PackageManager methods reached by
 * reflection, queries its cache size and asks the system to free cached data. Both requests finish
 * asynchronously: the system calls back a CacheSizeObserver or ClearCacheObserver, which passes
 * the result to the caller's ResultCallback. All work goes through one shared instance, whose
 * context is the one given on the first getInstance call.
 */
package com.tm.me.utils;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import com.tm.me.module.common.ResultCallback;

import java.io.File;
import java.lang.reflect.Method;

public class CacheManager {
	
	private Context context;
	
	private static CacheManager instance;
	
	private CacheManager(Context context) {
		this.context = context;
	}
	/**
	 * Later calls ignore their context argument, so the first context is kept for as long as the
	 * instance lives.
	 */
	public static CacheManager getInstance(Context context) {
		if(null == instance)
			instance = new CacheManager(context);
		
		return instance;
	}
	
	/**
	 * Returns an empty string if the package info cannot be read.
	 */
	public String getAppVersionName() {
		String versionName = "";
		try {
			//---get the package info---  
            PackageManager pm = instance.context.getPackageManager();  
            PackageInfo pi =  
            pm.getPackageInfo(instance.context.getPackageName(), 0);  
            versionName = pi.versionName;
		} catch(Exception e){
			e.printStackTrace();
		}
		return versionName;
	}
	
	/**
	 * 获取缓存
	 * @param callback
	 */
	public void getCacheSize(ResultCallback<Long> callback) {
		// If the reflective lookup or call throws, the exception is only printed and the callback
		// is never invoked.
		PackageManager pm = instance.context.getPackageManager();
		try {
		Method method = pm.getClass().getMethod("getPackageSizeInfo",
					new Class[] { String.class, IPackageStatsObserver.class });
		method.setAccessible(true);
		method.invoke(pm, new Object[] { instance.context.getPackageName(),
					new CacheSizeObserver(this, callback)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 清理缓存
	 * @param callback
	 */
	public void clearCache(ResultCallback<Boolean> callback) {
		PackageManager pm = instance.context.getPackageManager();
		try {
			Method method = pm.getClass().getMethod(
					"freeStorageAndNotify", new Class[] { long.class, IPackageDataObserver.class });
			// The byte amount asked to be freed is one less than the total data partition size
			// from getTotalDataSize; a failure here also leaves the callback uncalled.
			method.invoke(pm, new Object[] { getTotalDataSize()-1, new ClearCacheObserver(this, callback)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取数据分区总大小以供清理缓存参考
	 * @return
	 */
	private static long getTotalDataSize() {
		File path = Environment.getDataDirectory();
		StatFs statFs = new StatFs(path.getPath());
		long blockSize = statFs.getBlockSize();
		// blockSize is a long, so the product is computed in long: 1,000,000 blocks of 4096 bytes
		// give 4,096,000,000.
		long total = statFs.getBlockCount() * blockSize;
		return total;
	}
	
}
