/*
 * Generic one-method listener that receives a single result of type T.
 */
package com.tm.me.data;

public interface ResultListener<T> {
    void onResult(T result);
}
