/*
 * Outcome of one HRequest call: decoded data, or error code and message.
 */
package com.tm.ml.net;

public interface  RequestCallback<T> {
    void onSuccess(T data) ;

    void onFail(int errcode,String errmsg);
}
