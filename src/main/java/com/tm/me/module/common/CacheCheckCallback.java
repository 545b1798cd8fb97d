/*
 * Receives the boolean result of AppUpdater's update check and passes it unchanged to the callback
 * the caller gave CacheController.checkCache.
 */
package com.tm.me.module.common;

class CacheCheckCallback implements ResultCallback<Boolean> {
    private final ResultCallback callback;
    final CacheController cacheController;

    CacheCheckCallback(CacheController controller, ResultCallback callback) {
        this.cacheController = controller;
        this.callback = callback;
    }

    @Override
    public void onResult(Boolean b) {
        this.callback.onResult(b);
    }

}
