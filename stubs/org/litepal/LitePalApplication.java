/*
 * Stand-in for LitePal 1.x org.litepal.LitePalApplication (LitePal is served by no registry):
 * holds the Context the stand-in DataSupport opens its database with.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The initialized Context, else the running Application. */
    public static Context getContext() {
        if (sContext != null) {
            return sContext;
        }
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("LitePalApplication.initialize(context) was not called", e);
        }
    }
}
