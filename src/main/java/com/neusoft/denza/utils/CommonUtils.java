/*
 * Reads the current screen width and height in pixels from the display metrics of the given
 * context's Resources.
 */
package com.neusoft.denza.utils;

import android.content.Context;

/**
 * 常用工具类
 */
public class CommonUtils {

    /**
     * 获取屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高度(px)
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
