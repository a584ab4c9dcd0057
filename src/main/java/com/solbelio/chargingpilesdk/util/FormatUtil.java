/*
 * Builds Chinese route duration and distance labels from whole seconds and metres.
 */
package com.solbelio.chargingpilesdk.util;

import java.text.DecimalFormat;

/**
 * 路线的时长、里程文字
 */
public class FormatUtil {

    /** 秒数，如 4800 为 "1小时20分钟"，不足一小时为 "20分钟" */
    public static String formatDuration(int seconds) {
        int hours = seconds / 3600;
        // Leftover seconds under a minute are dropped; for example, 3659 seconds gives 1 hour 0
        // minutes.
        int minutes = seconds % 3600 / 60;
        if (hours > 0) {
            return hours + "小时" + minutes + "分钟";
        }
        return minutes + "分钟";
    }

    /** 米数，如 850 为 "850米"，12345 为 "12.3公里" */
    public static String formatDistance(int meters) {
        if (meters < 1000) {
            return meters + "米";
        }
        // Exactly 1000 metres falls in this branch and gives "1.0公里".
        return new DecimalFormat("0.0").format(meters / 1000.0) + "公里";
    }
}
