/*
 * Keeps a map from notification name to an ordered list of listeners and delivers each broadcast
 * synchronously, on the caller's thread, to the listeners registered under its name. Registration,
 * removal and broadcasting validate their input and throw a plain Exception on null, empty or
 * duplicate cases.
 */
package com.tm.ml.notification;

import com.tm.ml.notification.Notification.OnNotifyListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NotificationManager{

	// eg : notificationName , [onLearningBookChanged function]
	private Map<String, List<OnNotifyListener>> mTargets;
	public NotificationManager() {
		super();
		mTargets = new HashMap<String, List<OnNotifyListener>>();
	}

	/**
	 * Creates the list on the first registration for a name; registering the same listener twice
	 * under one name throws, though one listener may sit under several names.
	 */
	public void addNotificationListener(OnNotifyListener listener, String name) throws Exception
	{
		if(name==null||name.equals("")||listener == null)
		{
			throw new Exception("listener or name is empty value");
		}
		List<OnNotifyListener> listeners = null;
		if(!mTargets.containsKey(name))
		{
			listeners = new ArrayList<OnNotifyListener>();
			mTargets.put(name, listeners);
		}
		else
		{
			listeners = mTargets.get(name);
		}
		if(!listeners.contains(listener))
		{
			listeners.add(listener);
		}
		else
		{
			throw new Exception("duplicated listener, you have register the listener");
		}
		
	}
	
	public void broadCastNotification(Notification notify) throws Exception
	{
		if(notify == null)
		{
			throw new Exception("notification connt be null value");
		}
		String name = notify.name;
		if (name == null || name.equals(""))
		{
			throw new Exception("name cannot be empty value");
		}
		// Unknown names are not an error: with no list, the broadcast is silently dropped.
		// Listeners run in registration order.
		List<OnNotifyListener> targets = mTargets.get(name);
		if (targets == null)
		{
			return;
		}
		for(OnNotifyListener item:targets)
		{
			item.onNotify(notify);
		}
	}
	
	/**
	 * Removes the listener from every name's list; emptied lists stay in the map, and absence is
	 * not an error here.
	 */
	public void removeNotificationListener(OnNotifyListener listener) throws Exception{
		if(listener == null)
			throw new Exception("listener is empty value");
		Iterator<String> iter = mTargets.keySet().iterator();
		while(iter.hasNext())
		{
			String name = iter.next();
			List<OnNotifyListener> listeners = mTargets.get(name);
			if(listeners.contains(listener))
				listeners.remove(listener);
		}	
	}
	
	public void removeNotificationListener(OnNotifyListener listener, String name) throws Exception{
		if(name == null || name.equals("") || listener == null)
		{
			throw new Exception("listener or name is empty value");
		}
		if(!mTargets.containsKey(name))
		{
			throw new Exception("you did not register listener for the: " + name);
		}
		List<OnNotifyListener> listeners = mTargets.get(name);
		if(!listeners.contains(listener))
		{
			throw new Exception("the listener does not exist, or it has been removed");
		}
		listeners.remove(listener);
	}
}
