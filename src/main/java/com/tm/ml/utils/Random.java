/*
 * Draws uniform integers from an inclusive range and builds randomly ordered copies of lists.
 */
package com.tm.ml.utils;

import java.util.ArrayList;
import java.util.List;

/***
 * 随机
 *
 */
public class Random {
	private static final java.util.Random RANDOM = new java.util.Random();

	public static int randomBetween(int from ,int to) throws Exception
	{
		if(from < 0)
		{
			throw new Exception("the from value should be equal or great than 0");
		}
		int t = to - from;
		if(t<0)
		{
			throw new Exception("to value can not be less from value");
		}
		java.util.Random r = RANDOM;
		// nextInt(t+1) spans 0..t, so from 2 to 5 gives t=3 and a result from 2 to 5.
		return r.nextInt(t+1)+from;
	}
	
	public static <T> List<T> RandomsequenceFrom(List<T> list)
	{
		List<T> rtn = new ArrayList<T> ();
		if(list.isEmpty())
		{
			return rtn;
		}
		rtn.add(list.get(0));
		for(int i = 1;i<list.size();++i)
		{
			try {
				// Each element goes to a random position from 0 to the current size, end included;
				// these bounds never trigger randomBetween's exceptions.
				rtn.add(Random.randomBetween(0, rtn.size()), list.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rtn;
	}
}
