/*
 * Holds the single AppUpdater, built with the application context when this class is first used.
 */
package com.tm.me.data;

import com.tm.me.MEApplication;

class AppUpdaterHolder {
    static AppUpdater instance = new AppUpdater(MEApplication.getContext());
}
