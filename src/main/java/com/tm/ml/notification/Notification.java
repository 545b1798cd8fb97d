/*
 * Carries one broadcast message (an id, a name that selects listeners, and any payload) plus the
 * callback interface that listeners implement.
 */
package com.tm.ml.notification;

import java.util.Locale;

public class Notification {
	public Object data;
	public String name;
	public int id;
	
	/**
	 * Shallow copy: the new item shares the same data object reference.
	 */
	public Notification copy()
	{
		Notification item = new Notification();
		item.data = data;
		item.name = name;
		item.id   = id;
		return item;
	}
	
	
	@Override
	public String toString()
	{
		if(data!=null)
		{
			return String.format(Locale.CHINA, "id:%d,name:%s,data:%s", id,name,data.toString());
		}
		else
		{
			return String.format(Locale.CHINA, "id:%d,name:%s:data:null", id,name);
		}
	}
	
	public interface OnNotifyListener {
		void onNotify(Notification notifation);
	}
}
