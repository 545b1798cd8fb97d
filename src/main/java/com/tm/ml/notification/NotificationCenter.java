/*
 * Provides one eagerly built, process-wide NotificationManager with fixed notification name
 * constants; the private constructor leaves defaultCenter as the only way to reach it.
 */
package com.tm.ml.notification;

public class NotificationCenter extends NotificationManager{
	public static final String NOTIFICATION_LEARNING_BOOK_CHANGED = "NOTIFICATION_LEARNING_BOOK_CHANGED";

	public static final String NOTIFICATION_PLAN_CHANGED = "NOTIFICATION_PLAN_CHANGED";
	
	public static final String NOTIFICATION_SIGIN_IN = "NOTIFICATION_SIGIN_IN";
	
	private static NotificationCenter mInstance = new  NotificationCenter();
		
	private NotificationCenter()
	{
	
	}
	
	public static synchronized NotificationCenter defaultCenter()
	{
		return mInstance;
	}
}
