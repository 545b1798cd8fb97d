/*
 * Plain data holder for one result row, read by ResultAdapter for its text, colours and stamp.
 */
package com.tm.me.module.growth;

public class ResultItem{
	public String title;
	public String subtitle;
	public String hint;
	public int colorLevel;
	public int iconType;
	public int rank;
	public float score;
}
