/*
 * Stand-in for the Umeng analytics agent com.umeng.analytics.MobclickAgent (served by no registry):
 * the two calls the app makes; each is logged through the app's logger and nothing is sent.
 */
package com.umeng.analytics;

import android.content.Context;

import com.tm.me.crash.AppLog;

import java.util.Map;

public class MobclickAgent {

    public static void onEventValue(Context context, String id, Map<String, String> map, int du) {
        AppLog.i("%s", "analytics event " + id + " " + map + " value=" + du);
    }

    public static void onKillProcess(Context context) {
        AppLog.i("%s", "analytics onKillProcess");
    }
}
