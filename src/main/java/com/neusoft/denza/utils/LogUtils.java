/*
 * Sends messages to XLog at info, warning, error or debug level under one shared tag, "http" by
 * default, while the global flag is on. Null messages, and every message while logging is
 * disabled, are dropped without output.
 */
package com.neusoft.denza.utils;

/**
 * 自定义日志打印类
 */
public class LogUtils {
    private static boolean sIsEnable = true;//日志启动标志
    private static String sTag = "http";//日志标签

    public static boolean isEnabled() {
        return sIsEnable;
    }

    public static void setEnabled(boolean enabled) {
        sIsEnable = enabled;
    }

    public static void setLogTag(String logTag) {
        // A null or empty tag is ignored, and the previous tag stays in use.
        if (logTag != null && !logTag.isEmpty()) {
            sTag = logTag;
        }
    }

    public static void pI(String msg) {
        // Both conditions are checked on every call, so setEnabled takes effect immediately for
        // all four levels.
        if (sIsEnable && msg != null) {
            XLog.i(sTag, msg);
        }

    }

    public static void pW(String msg) {
        if (sIsEnable && msg != null) {
            XLog.w(sTag, msg);
        }

    }

    public static void pE(String msg) {
        if (sIsEnable && msg != null) {
            XLog.e(sTag, msg);
        }

    }

    public static void pD(String msg) {
        if (sIsEnable && msg != null) {
            XLog.d(sTag, msg);
        }

    }
}
