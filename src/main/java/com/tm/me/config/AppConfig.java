/*
 * Project-wide TConfig stored under "app.config". getInstance returns the single instance held by
 * ConfigHolder.
 */
package com.tm.me.config;

import android.content.Context;

import com.tm.ml.storage.TConfig;

/**
 * 工程基础配置
 */
public class AppConfig extends TConfig
{
	AppConfig(Context context)
	{
		super(context, "app.config");
	}

	public static AppConfig getInstance()
	{
		return ConfigHolder.instance;
	}
}
