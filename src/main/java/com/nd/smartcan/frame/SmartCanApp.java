/*
 * Application base whose final onCreate runs AppDelegate start-up and only then calls the subclass
 * hook afterCreate.
 */
package com.nd.smartcan.frame;

import android.app.Application;

public abstract class SmartCanApp extends Application{

    protected AppDelegate mAppDelegate;

    protected abstract void afterCreate();

    @Override
    public final void onCreate() {
        super.onCreate();
        mAppDelegate = new AppDelegate(this);
        afterCreate();
    }
}
