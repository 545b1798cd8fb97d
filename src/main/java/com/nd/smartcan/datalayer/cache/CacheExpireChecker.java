/*
 * Keeps a single shared checker that holds cache-expiry tasks keyed by "apiNs:apiName" and reruns
 * them. Creating the instance registers it with NotificationCenter for the cache-expire
 * notification, so each notification goes to inform(), which matches tasks by namespace and name
 * ignoring case and runs each match on its own thread with the notification's "Param" map and a
 * forced request. registerTask may also run a task at once, and triggerAll runs every task, each
 * on a new thread.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.smartcan.datalayer.interfaces.ICallBackBlock;
import com.nd.smartcan.datalayer.tools.ActionCallBack;
import com.nd.smartcan.datalayer.tools.NotificationCenter;
import com.nd.utilities.language.MapHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

//监测过期时间
public class CacheExpireChecker {
	private static volatile CacheExpireChecker mInstance = null;

	private Map<String, CacheExpireCheckerTask> mTasks;

	public static CacheExpireChecker getInstance() {
		// Double-checked locking: the volatile field lets the unlocked read see a fully built
		// instance, and the lock keeps the constructor, and so the notification registration, to
		// one run.
		if (mInstance != null) {
			return mInstance;
		}

		synchronized (CacheExpireChecker.class) {
			if (mInstance == null) {
				mInstance = new CacheExpireChecker();
			}
		}
		return mInstance;
	}

	private CacheExpireChecker() {
		final CacheExpireChecker that = this;
		ICallBackBlock.IDictionaryBlock dickBlock = new ICallBackBlock.IDictionaryBlock() {

			public void HandlerDictionary(Map<String, Object> param) {
				// Notification payloads arrive here and go to inform() on this instance.
				that.inform(param);
			}

		};
		ActionCallBack cb = new ActionCallBack(dickBlock, null);
		NotificationCenter.instance().register(
				CacheProxyInformChecker.kNdNotificationCacheExpire, cb);
	}

	public void inform(Map<String, Object> informInfo) {
		// Missing keys read as empty strings, so a notification without ApiNs or ApiName matches
		// only tasks whose proxy is absent, as those report "" too.
		String informApiNs = MapHelper.getStringValueByKey(informInfo,
				"ApiNs", "");
		String informApiName = MapHelper.getStringValueByKey(informInfo,
				"ApiName", "");
		final Api api = new Api(informApiNs, informApiName);
		final Map<String, Object> tmp = MapHelper.getMapByKey(informInfo,
				"Param");

		if (mTasks == null) {
			return;
		}

		for (final CacheExpireCheckerTask task : mTasks.values()) {
			if (!task.getApiNs().equalsIgnoreCase(informApiNs)
					|| !task.getApiName().equalsIgnoreCase(informApiName))
				continue;

			new Thread(new Runnable() {
				@Override
				public void run() {
					CacheProxy.VoidBlock triggerBlock = new CacheProxy.VoidBlock() {
						@Override
						public boolean block() {
							// Each matching task is forced to request again, and its boolean
							// result is not used.
							return task.trigger(tmp, true);
						}
					};
					triggerBlock.block();
				}
			}).start();
		}
	}

	public void registerTask(final CacheExpireCheckerTask task) {
		registerTask(task, true);
	}

	public void registerTask(final CacheExpireCheckerTask task,
			boolean mulitThread) {
		if (mTasks == null) {
			mTasks = new HashMap<String, CacheExpireCheckerTask>();
		}

		// A second task for the same namespace and name replaces the first under this key.
		String key = task.getApiNs() + ":" + task.getApiName();
		mTasks.put(key, task);

		// 触发
		if (task.isTriggerAtStart()) {
			if (mulitThread) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						task.trigger(null);
					}
				}).start();
			} else {
				task.trigger(null);
			}
		}
	}

	public void triggerAll(final Map<String, Object> dictionary,
			boolean forceRequest) {
		if (mTasks == null || mTasks.size() == 0) {
			return;
		}

		Set<Entry<String, CacheExpireCheckerTask>> cache = mTasks.entrySet();

		for (Entry<String, CacheExpireCheckerTask> ele : cache) {
			final CacheExpireCheckerTask task = ele.getValue();
			// Copied to a final local so the anonymous Runnable can capture it.
			final boolean force = forceRequest;

			new Thread(new Runnable() {

				@Override
				public void run() {
					task.trigger(dictionary, force);
				}
			}).start();
		}
	}
}
