/*
 * Joins int or String arrays into one string with a caller-chosen splitter, returning null for a
 * null or empty array.
 */
package com.tm.ml.utils;

public class Convert {
	/**
	 * 数组转换为字符串
	 */
	public static String intArrayToString(int[] value,String splitter)
	{
		// For example, {1, 2, 3} with "," yields "1,2,3": the first element is added alone and
		// each later one is preceded by the splitter.
		if(value!=null && value.length !=0)
		{
			StringBuilder builder = new StringBuilder();
			builder.append(BUILDER_Int +value[0]);
			for(int i=1;i<value.length;i++)
			{
				builder.append(splitter+value[i]);
			}
			return builder.toString();
		}
		return null;
	}
	
	public static String stringArrayToString(String[] value,String splitter)
	{
		if(value!=null && value.length !=0)
		{
			StringBuilder builder = new StringBuilder();
			builder.append(BUILDER_Int +value[0]);
			for(int i=1;i<value.length;i++)
			{
				builder.append(splitter+value[i]);
			}
			return builder.toString();
		}
		return null;
	}
	
	
	private static final String BUILDER_Int ="";
}
