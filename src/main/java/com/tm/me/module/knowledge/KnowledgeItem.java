/*
 * Plain data record for one knowledge entry, filled and read through its public fields.
 */
package com.tm.me.module.knowledge;

import java.util.List;

public class KnowledgeItem {
	public int id;
	public int sortOrder;
	/**
	 * 0：规律，1：策略
	 */
	public int category;

	public String summary;

	public String description;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 标签
	 */
	public List<String> tags;
}
