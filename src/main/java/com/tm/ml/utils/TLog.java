/*
 * Sends String.format messages, formatted in Locale.CHINA, to the Android log under three fixed
 * tags: info, warning and error.
 */
package com.tm.ml.utils;

import android.util.Log;

import java.util.Locale;

public class TLog {
	public static final String TAG_INFO = "info";
	public static final String TAG_WARNING = "warning";
	public static final String TAG_ERROR = "error";
	public static void e(String format, Object... args)
	{
		// A format that does not match its arguments throws from String.format before anything is
		// logged.
		Log.e(TAG_ERROR, String.format(Locale.CHINA, format, args));
	}
	
	public static void i(String format, Object... args)
	{
		Log.i(TAG_INFO, String.format(Locale.CHINA, format, args));
	}
	
	public static void w(String format, Object... args)
	{
		Log.w(TAG_WARNING, String.format(Locale.CHINA, format, args));
	}
}
