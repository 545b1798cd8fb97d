/*
 * Holds the single AppConfig, built with the application Context when this class first
 * initializes.
 */
package com.tm.me.config;

import com.tm.me.MEApplication;

/**
 * 基础配置持有者
 */
class ConfigHolder
{
	static AppConfig instance = new AppConfig(MEApplication.getContext());
}
