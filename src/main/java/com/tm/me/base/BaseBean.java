package com.tm.me.base;

/**
 * UI事件传输对象
 */
public abstract class BaseBean
{
}
