package com.nd.smartcan.frame.dao;

import android.os.Handler;

import com.nd.smartcan.datalayer.exception.SdkException;

import java.util.List;
import java.util.Map;

/**
 * Callbacks for a list read through CacheDao.
 */
public interface IListDataRetrieveListener<T> {

	/**
	 * @return the handler the callbacks are posted to, or null to call back on the delivering thread
	 */
	Handler getCallBackLooperHandler();

	void done();

	void onCacheDataRetrieve(List<T> data, Map<String, Object> global, boolean snapshot);

	void onServerDataRetrieve(List<T> data, Map<String, Object> global);

	void onException(SdkException e);
}
