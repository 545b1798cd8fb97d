/*
 * Application subclass that, in afterCreate, publishes itself and a main-thread Handler as
 * statics, sets up LitePal and a crash handler, and starts tracking connectivity. A receiver for
 * connectivity broadcasts is registered, and onNetStateChange recomputes the static sNetWorkState,
 * which can be read without a Context.
 */
package com.tm.me;

import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.fendatix.common.net.NetworkUtils;
import com.nd.smartcan.frame.SmartCanApp;
import com.tm.me.crash.CrashHandler;
import com.tm.me.utils.SystemUtil;

import org.litepal.LitePalApplication;

/**
 * 应用入口
 */
public class MEApplication extends SmartCanApp
{
	private static MEApplication instance;

	private static Handler appHandler;

	/**
	 * 0 无网络, 1 非wifi网络, 2 wifi
	 */
	public static int sNetWorkState;

	boolean mIsConnected;

	public static MEApplication getContext()
	{
		return instance;
	}

	public static Handler getAppHandler()
	{
		return appHandler;
	}

	public boolean isDebug()
	{
		// True for builds whose manifest marks them debuggable.
		return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	@Override
	protected void afterCreate()
	{
		// Set first, because getContext and onNetStateChange rely on this static; getContext
		// returns null before this point.
		instance = this;
		LitePalApplication.initialize(this);
		appHandler = new Handler(Looper.getMainLooper());
		new CrashHandler(this);
		registerReceiver(new NetworkChangeReceiver(this), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		mIsConnected = SystemUtil.isNetworkAvailable(this);
		// Computes sNetWorkState once at start-up.
		onNetStateChange();
	}

	public static void onNetStateChange()
	{
		if (!SystemUtil.isNetworkAvailable(instance))
		{
			sNetWorkState = 0;
		}
		else
		{
			sNetWorkState = NetworkUtils.isWifiConnected() ? 2 : 1;
		}
	}
}
