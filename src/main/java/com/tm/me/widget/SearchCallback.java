package com.tm.me.widget;

/**
 * 搜索回调
 * 
 */
public interface SearchCallback {

	/**
	 * 搜索事件
	 * 
	 * @param queryString
	 *            查询关键字
	 */
	public void onSearch(String queryString);

}
