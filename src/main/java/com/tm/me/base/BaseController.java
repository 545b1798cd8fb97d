/*
 * Base controller that registers each instance with the default EventBus before the superclass
 * onCreate runs and unregisters it in onDestroy. Because registration is not tied to onResume and
 * onPause, events arrive while the page is stopped.
 */
package com.tm.me.base;

import android.os.Bundle;

import com.tm.me.event.ValueEvent;
import com.tm.ml.mvc.TController;

import de.greenrobot.event.EventBus;

/**
 * 基础控制器: 页面在后台时仍接收事件
 */
public abstract class BaseController extends TController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The check avoids the error EventBus raises when a subscriber registers twice.
		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onInitComplete()
	{
	}

	/**
	 * An empty handler gives EventBus a subscriber method to find; subclasses override it.
	 */
	public void onEvent(ValueEvent event)
	{
	}

	@Override
	protected void onDestroy()
	{
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
