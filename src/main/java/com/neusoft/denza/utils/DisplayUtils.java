/*
 * Converts dp and sp values to pixels by multiplying by the display density or by the font-scaled
 * density.
 */
package com.neusoft.denza.utils;

import android.content.Context;

/**
 * 尺寸单位转换工具类
 */
public class DisplayUtils {

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values, e.g. 3 dp at
        // density 1.5 gives 4.5 + 0.5, stored as 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * sp转px
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
