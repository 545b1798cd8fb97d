package com.nd.smartcan.frame.dao;

import android.os.Handler;

import com.nd.smartcan.datalayer.exception.SdkException;

/**
 * Callbacks for one item read through CacheDao.
 */
public interface IDataRetrieveListener<T> {

	/**
	 * @return the handler the callbacks are posted to, or null to call back on the delivering thread
	 */
	Handler getCallBackLooperHandler();

	void done();

	void onCacheDataRetrieve(T data, boolean snapshot);

	void onServerDataRetrieve(T data);

	void onException(SdkException e);
}
