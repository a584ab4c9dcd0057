/*
 * Stores two boolean flags in a private SharedPreferences file: traffic mode, and whether the
 * station database has been filled. Both default to false. Every call reads InitUtil.mContext, so
 * InitUtil.init must run first.
 */
package com.solbelio.chargingpilesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 模块的开关：实时路况、电站库是否已从 assets 初始化
 */
public class SdkPrefs {

    private static final String NAME = "evsdk_prefs";
    private static SdkPrefs instance;

    private SdkPrefs() {
    }

    public static synchronized SdkPrefs getInstance() {
        if (instance == null) {
            instance = new SdkPrefs();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return InitUtil.mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean isTrafficMode() {
        return prefs().getBoolean("traffic_mode", false);
    }

    public void setTrafficMode(boolean trafficMode) {
        // apply writes to disk in the background, but the next read sees the new value at once.
        prefs().edit().putBoolean("traffic_mode", trafficMode).apply();
    }

    public boolean getInitDbStatus() {
        return prefs().getBoolean("init_db", false);
    }

    public void setInitDbStatus(boolean initDb) {
        prefs().edit().putBoolean("init_db", initDb).apply();
    }
}
