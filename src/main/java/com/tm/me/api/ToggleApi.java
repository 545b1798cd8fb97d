package com.tm.me.api;

import com.tm.me.module.common.ResultCallback;

/**
 * 开关标志API
 */
public interface ToggleApi
{
	/**
	 * 设置标志
	 */
	public void setFlag(int val, final ResultCallback<Boolean> callback);
}
