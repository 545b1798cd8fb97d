/*
 * Thin wrapper over android.util.Log at the debug, info and error levels; String.valueOf makes a
 * null message log as the text "null".
 */
package com.nd.utilities.logger;

import android.util.Log;

/**
 * android.util.Log with the class's simple name as tag.
 */
public class Logger {

    public static void d(Class<?> cls, String msg) {
        Log.d(tag(cls), String.valueOf(msg));
    }

    public static void i(Class<?> cls, String msg) {
        Log.i(tag(cls), String.valueOf(msg));
    }

    public static void e(Class<?> cls, String msg) {
        Log.e(tag(cls), String.valueOf(msg));
    }

    private static String tag(Class<?> cls) {
        // A null class falls back to a fixed tag instead of throwing.
        return cls == null ? "Logger" : cls.getSimpleName();
    }
}
