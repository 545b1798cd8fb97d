/*
 * Runs one CacheProxy request cycle and reports each result to an optional success callback. In
 * list-cache mode it keeps asking for the next page while a result holds more rows than the
 * proxy's page size, and stops at the first smaller result or the first failure. The completion
 * callback runs only after a successful finish, and trigger returns whether that happened.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.smartcan.datalayer.interfaces.ICallBackBlock;

import java.util.Map;

import org.json.JSONException;

public class CacheExpireCheckerTask {

	CacheProxy.CacheProxyCallBackResult mOnRequestSuccess;
	ICallBackBlock.IVoidBlock mOnComplete;
	CacheProxy mCacheProxy;
	boolean mTriggerAtStart;

	public CacheExpireCheckerTask(CacheProxy cacheProxy) {
		this.mCacheProxy = cacheProxy;
	}

	public CacheExpireCheckerTask(
			CacheProxy cacheProxy,
			CacheProxy.CacheProxyCallBackResult onRequestSuccess,
			ICallBackBlock.IVoidBlock onComplete) {
		this.mCacheProxy = cacheProxy;
		this.mOnRequestSuccess = onRequestSuccess;
		this.mOnComplete = onComplete;
	}

	public String getApiName() {
		// Without a proxy the name is "", so such a task is keyed and matched under empty strings.
		return (mCacheProxy != null)? mCacheProxy.getApiName(): "";
	}

	public String getApiNs() {
		return (mCacheProxy != null)? mCacheProxy.getApiNs(): "";
	}

	public boolean isTriggerAtStart() {
		return mTriggerAtStart;
	}

	public void setTriggerAtStart(boolean triggerAtStart) {
		this.mTriggerAtStart = triggerAtStart;
	}

	public boolean trigger(final Map<String, Object> parameter) {
		return trigger(parameter, false);
	}

	public boolean trigger(final Map<String, Object> parameter, boolean forceTriger) {
		if (parameter != null) {
			try {
				// If adding the parameters fails, the error is printed and the request is still
				// sent without them.
				mCacheProxy.httpClient().addPostDictionary(parameter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		mCacheProxy.setForceRequest(forceTriger);
		boolean sucess = false;

		while (true) {
			CacheProxyResult result = mCacheProxy
					.sendRequestWithRefreshCallBack(null);
			// A failure on any page returns false and skips completion, even when earlier pages
			// were already passed to the success callback.
			if (!result.success()) {
				break;
			}

			if (mCacheProxy.getCacheMode() == CacheMode.listCache
					&& result.count() > mCacheProxy.getPageSize()) {
				if (mOnRequestSuccess != null) {
					mOnRequestSuccess.CallBackResult(result);
				}

				mCacheProxy.nextPage();
				continue;
			}

			if (mOnRequestSuccess != null) {
				mOnRequestSuccess.CallBackResult(result);
			}
			sucess = true;

			break;
		}
		if (sucess && mOnComplete != null) {
			mOnComplete.triggerBlock();
		}

		return sucess;
	}
}
