/*
 * Listens for connectivity broadcasts and tells MEApplication about each change. It posts a
 * NetworkStateChangedEvent on the default EventBus only when the state goes from disconnected to
 * connected, using the application's mIsConnected field as the last known state, which it reads
 * and then overwrites.
 */
package com.tm.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.tm.me.event.NetworkStateChangedEvent;
import com.tm.me.event.NetworkStateChangedEvent.NetworkType;
import com.tm.me.utils.SystemUtil;

import de.greenrobot.event.EventBus;

/**
 * 网络状态监听器
 */
class NetworkChangeReceiver extends BroadcastReceiver
{
	final MEApplication application;

	NetworkChangeReceiver(MEApplication application)
	{
		super();
		this.application = application;

	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
		{
			boolean connected = SystemUtil.isNetworkAvailable(MEApplication.getContext());

			Log.i("mark", "网络状态已经改变" + connected);

			try
			{
				MEApplication.onNetStateChange();
			}
			catch (Exception e)
			{

			}

			if (connected)
			{
				if (!application.mIsConnected)
				{
					EventBus.getDefault().post(new NetworkStateChangedEvent(true, NetworkType.WIFI));
				}
			}

			// This is stored after the check so the next broadcast compares against this one, and
			// repeated connected broadcasts post nothing.
			application.mIsConnected = connected;
		}
	}
}
