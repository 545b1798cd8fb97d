package com.tm.me.module.common;

/**
 * Single-result callback. Callers in this package that touch views post to the UI thread
 * themselves.
 */
public interface ResultCallback<T> {
    void onResult(T t);
}
