/*
 * One-method callback for work that finishes without a result value.
 */
package com.tm.me.data;

public interface VoidCallback {
    void onDone();
}
