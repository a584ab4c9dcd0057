/*
 * Converts between minute counts, date-time strings and Date or Calendar values for scheduled
 * times. Each date parse or format builds a new SimpleDateFormat with Locale.CHINA, using either
 * the full date-time pattern or the hour-minute pattern, and parse failures are printed and turned
 * into null.
 */
package com.neusoft.denza.utils;

import android.content.Context;

import com.neusoft.denza.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具类
 */
public class DateFormat {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";//预约时间格式
    private static final String TIME = "HH:mm";//时分格式

    /**
     * 分钟数转为"X小时X分钟"，不足一小时只显示分钟
     */
    public static String FormatMiss(int minutes, Context context) {
        // For 125 minutes: hour 2 and min 5, giving 2 plus the hour text then 5 plus the minute
        // text; for 120 only the hour part; for 0 the minute part alone, so the result is never
        // empty.
        int hour = minutes / 60;
        int min = minutes % 60;
        StringBuilder sb = new StringBuilder();
        if (hour > 0) {
            sb.append(hour).append(context.getString(R.string.hour));
        }
        if (min > 0 || hour == 0) {
            sb.append(min).append(context.getString(R.string.minute));
        }
        return sb.toString();
    }

    /**
     * 分钟数转为"X分钟"
     */
    public static String FormatMin(int minutes, Context context) {
        return minutes + context.getString(R.string.minute);
    }

    /**
     * "yyyy-MM-dd HH:mm"格式的字符串转为Date，格式不对返回null
     */
    public static Date formatDate(String dateStr) {
        try {
            // A new formatter on each call means no formatter state is shared between threads.
            return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * "HH:mm"或"HH:mm:ss"格式的字符串转为Date，格式不对返回null
     */
    public static Date formatTime(String time) {
        try {
            return new SimpleDateFormat(TIME, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Date转为"HH:mm"，为空返回""
     */
    public static String formatTimetoString(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(TIME, Locale.CHINA).format(date);
    }

    /**
     * 生成空调预约时间"yyyy-MM-dd HH:mm"
     *
     * @param dayIndex 0今天，1明天
     */
    public static String getAcStringToTime(int dayIndex, String hour, String minute) {
        Calendar calendar = Calendar.getInstance();
        // Adding dayIndex days before setting hour and minute lets Calendar roll over months and
        // years, e.g. dayIndex 1 on the last day of a month gives the first of the next month;
        // seconds keep the current value but are not in the output.
        calendar.add(Calendar.DAY_OF_MONTH, dayIndex);
        // parseInt throws NumberFormatException for text that is not a number, such as an empty
        // hour.
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour.trim()));
        calendar.set(Calendar.MINUTE, Integer.parseInt(minute.trim()));
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * "yyyy-MM-dd HH:mm"格式的预约时间转为Calendar，格式不对返回当前时间
     */
    public static Calendar getCalendarByInintData(String initData) {
        Calendar calendar = Calendar.getInstance();
        Date date = formatDate(initData);
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }
}
