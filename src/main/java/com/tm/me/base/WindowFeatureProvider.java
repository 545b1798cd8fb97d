/*
 * Supplies the layout id that BaseView installs as its custom window title.
 */
package com.tm.me.base;

public interface WindowFeatureProvider{
	/**
	 * 获取window feature值
	 */
	int getFeatureId();
}
