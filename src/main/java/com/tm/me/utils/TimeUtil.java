/*
 * Returns whole 365-day years elapsed since a millisecond timestamp, or -1 if it lies ahead.
 */
package com.tm.me.utils;

import java.util.Calendar;
import java.util.Locale;

public class TimeUtil {

	public static int yearsSince(long time) {
		long nowTime = Calendar.getInstance(Locale.CHINA).getTimeInMillis();
		long years = nowTime - time;
		if (years < 0) {
			return -1;
		} else {
			// For example, 400 days ago gives 1.
			return (int) (years / (3600 * 24 * 365) / 1000);
		}
	}

}
