/*
 * Keeps the application context set by init for code without a Context at hand; getContext returns
 * null before init runs.
 */
package com.nd.smartcan.frame.util;

import android.content.Context;

public class AppContextUtils {
    private static Context sAppContext;

    public static Context getContext() {
        return sAppContext;
    }

    /**
     * The caller's context wins.
     */
    public static Context getContext(Context context) {
        if (context != null) {
            return context;
        }
        return sAppContext;
    }

    public static void init(Context context) {
        sAppContext = context.getApplicationContext();
    }
}
