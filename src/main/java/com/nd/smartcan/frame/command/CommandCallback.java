/*
 * Receives a command's result on success, or its exception on failure.
 */
package com.nd.smartcan.frame.command;

public interface CommandCallback<T> {

    void onSuccess(T result);

    void onFail(Exception e);
}
