/*
 * Catches uncaught exceptions for every thread: constructing a subclass installs it as the default
 * handler, and crashes it does not handle go to the previous one.
 */
package com.tm.ml.exception;

import android.content.Context;

public abstract class ExceptionHandler implements Thread.UncaughtExceptionHandler  {

    /**
     * 原有的异常崩溃拦截器
     */
    Thread.UncaughtExceptionHandler mSystemDefaultExceptionHandler;


    public ExceptionHandler(Context context) {
        // Read before replacing, or the fallback would point back at this object.
        mSystemDefaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 蛋疼的程序崩溃了，返回true表示已处理
     */
    protected abstract boolean handleException(final Thread t, final Throwable e);

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (!handleException(t, e) && mSystemDefaultExceptionHandler != null) {
            mSystemDefaultExceptionHandler.uncaughtException(t, e);
        }
    }

}
