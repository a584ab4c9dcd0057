/*
 * Switches the status bar between dark and light icons by setting or clearing one system UI flag
 * on the window's decor view.
 */
package com.solbelio.chargingpilesdk.util;

import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * 状态栏文字颜色
 */
public class StatusBarUtils {

    /**
     * dark 为 true 时状态栏用深色文字；6.0 以下不支持，返回 false
     */
    public static boolean setStatusBarLightMode(Window window, boolean dark) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = window.getDecorView();
        // Reading the current flags first keeps every other system UI flag as it was.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        return true;
    }
}
