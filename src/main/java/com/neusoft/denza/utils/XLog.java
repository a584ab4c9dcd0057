/*
 * Wraps android.util.Log with a process-wide switch: each level method logs only while sIsEnable
 * is true and the message is non-null.
 */
package com.neusoft.denza.utils;

import android.util.Log;

/**
 * 日志输出类，可统一开关
 */
public class XLog {
    /**
     * Static and starting enabled; setEnabled changes it for every later call in the process.
     */
    private static boolean sIsEnable = true;//日志开关

    public static void setEnabled(boolean enabled) {
        sIsEnable = enabled;
    }

    public static void v(String tag, String msg) {
        // Log rejects a null message, so null ones are dropped here instead.
        if (sIsEnable && msg != null) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (sIsEnable && msg != null) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sIsEnable && msg != null) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (sIsEnable && msg != null) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sIsEnable && msg != null) {
            Log.e(tag, msg);
        }
    }
}
