/*
 * Wraps a Date and offers day-level arithmetic and formatting through Calendar, returning new
 * TDate objects rather than changing the held one. Strings are parsed and printed with two shared
 * patterns, full date-time and date-only, both in Locale.CHINA.
 */
package com.tm.ml.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/***
 * 日期
 *
 */
public class TDate {
	private static final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA); 
	private static final SimpleDateFormat mFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);  
	private Date mDate;
	public TDate(Date date)
	{
		mDate = date;
	}
	public TDate()
	{
		mDate = new Date();
	}
	
	public static long daysBetween(String start , String end)
	{
		long result = 0;
		if(start != null && end!=null)
		{
			long start_lo = 0;
			long end_lo =0;
			try {
				// Both strings must match the date-only pattern; if either fails to parse, the
				// result is 0, the same as for equal days.
				start_lo = mFormat1.parse(start).getTime();
				end_lo = mFormat1.parse(end).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
				return result;
			}
			// Whole days by truncating division: a gap of 172,800,000 ms gives 2, while
			// 129,600,000 ms, a day and a half, gives 1.
			result = (end_lo - start_lo) / (1000 * 60 * 60 * 24);
		}
		return result;
	}
	
	public static TDate fromDate(String date) throws ParseException
	{
		return new TDate(mFormat.parse(date));
	}
	
	public static TDate getInstance()
	{
		return new TDate();
	}
	
	public static TDate getNextDate(String date , int days)
	{
		Calendar calendar = Calendar.getInstance(Locale.CHINA);  
        try {
			// An unparseable date leaves the calendar at the current time, so the days are then
			// added to now.
			calendar.setTime(mFormat1.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
        calendar.add(Calendar.DAY_OF_MONTH, days);  
		return new TDate(calendar.getTime());
	}
	
	public Date getDate()
	{
		return mDate;
	}
	
	public TDate getDayEnd()
	{
		Calendar calendar = Calendar.getInstance(Locale.CHINA);  
        calendar.setTime(mDate);  
        // Moves to the last millisecond of the same day in the default time zone; together with
        // getDayStart this bounds one day.
        calendar.set(Calendar.HOUR_OF_DAY, 23);  
        calendar.set(Calendar.MINUTE, 59);  
        calendar.set(Calendar.SECOND, 59);  
        calendar.set(Calendar.MILLISECOND, 999);
		return new TDate(calendar.getTime());
		
	}
	
	public TDate getDayStart()
	{
		Calendar calendar = Calendar.getInstance(Locale.CHINA);  
        calendar.setTime(mDate);  
        calendar.set(Calendar.HOUR_OF_DAY, 0);  
        calendar.set(Calendar.MINUTE, 0);  
        calendar.set(Calendar.SECOND, 0);  
        calendar.set(Calendar.MILLISECOND, 0);
		return new TDate(calendar.getTime());
	}
	
	public TDate getNextDate()
	{
		Calendar calendar = Calendar.getInstance(Locale.CHINA);  
        calendar.setTime(mDate);  
        calendar.add(Calendar.DAY_OF_MONTH, 1);  
		return new TDate(calendar.getTime());
	}
	
	public TDate getNextDate(int days)
	{
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(mDate);
        calendar.add(Calendar.DAY_OF_MONTH, days);  
		return new TDate(calendar.getTime());
	}
	
	
	public String toDateString()
	{
		return mFormat.format(mDate);
	}
	
	/**
	 * Builds a fresh formatter from the caller's pattern on each call; an invalid pattern throws
	 * IllegalArgumentException.
	 */
	public String toDateString(String format)
	{
		SimpleDateFormat t = new SimpleDateFormat(format, Locale.CHINA);
		return t.format(mDate);
	}
	
	public String toShortDateString()
	{
		return mFormat1.format(mDate);
	}
}
