/*
 * Gives subclasses the application-wide Context from MEApplication through getContext.
 */
package com.tm.me.base;

import android.content.Context;

import com.tm.me.MEApplication;

/**
 * 自动提供context
 */
public class ContextProvider
{
	protected Context getContext()
	{
		return MEApplication.getContext();
	}
}
