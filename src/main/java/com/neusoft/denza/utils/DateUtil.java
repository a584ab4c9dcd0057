/*
 * Static helpers that format and parse dates with SimpleDateFormat, creating a new formatter on
 * every call. Inputs are mostly "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss" or "HH:mm:ss" strings. Parse
 * failures are printed and turned into null or 0 instead of being thrown. parseMsgTime and
 * parseChatTime take seconds since the epoch and multiply them by 1000. Formatters built without a
 * locale follow the default locale, which AppLanguageUtils changes.
 */
package com.neusoft.denza.utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * 返回系统当前时间
     */
    public static String getCurrentTime() {
        // Uses the default locale and time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(new Date());
    }

    /**
     * 对时间进行格式化
     */
    public static String parseDate(String dateStr) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String current = getCurrentTime();
            // Parsing first rejects text that does not fit the pattern; on failure control goes to
            // the catch and the method returns null.
            long date = sdf.parse(dateStr).getTime();
            // 去掉分隔符后按yyyyMMdd数值比较
            int dateInt = Integer.parseInt(dateStr.replace("-", ""));
            int currentInt = Integer.parseInt(current.replace("-", ""));
            if (currentInt == dateInt) {
                return "今天";
            }
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            // Yesterday is compared as a formatted day string, so the time of day does not matter;
            // Calendar.add handles month and year rollover.
            if (sdf.format(yesterday.getTime()).equals(sdf.format(date))) {
                return "昨天";
            }
            // Any other day is shown as month and day only, without the year.
            SimpleDateFormat format = new SimpleDateFormat("MM-dd");
            return format.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 对时间进行格式化
     */
    public static String parseDate2(String dateStr) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            // Takes slash-separated "yyyy/MM/dd" text and returns "MM/dd", or null if parsing
            // fails.
            long date = sdf.parse(dateStr).getTime();
            SimpleDateFormat format = new SimpleDateFormat("MM/dd");
            return format.format(date);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 对时间进行格式化
     */
    public static String getTimeHM(String time) {
        // Keeps the first five characters, e.g. "08:30:00" becomes "08:30"; a string shorter than
        // five characters throws StringIndexOutOfBoundsException.
        return time.substring(0, 5);
    }

    /**
     * 返回系统当前时间
     */
    public static String getCurrentTime(String type) {
        // The date digits run straight into the hour; colons appear only between hour, minute and
        // second.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHH:mm:ss");
        return df.format(new Date());
    }

    /**
     * 值是否合法的日期格式。
     */
    public static boolean isValidDate(String input) {
        boolean convertSuccess = true;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them into
        // the next year. Trailing characters after a valid date are still accepted by
        // parse(String).
        format.setLenient(false);
        try {
            format.parse(input);
        } catch (Exception e) {
            convertSuccess = false;
        }
        return convertSuccess;
    }

    /**
     * 将yyyy-MM-dd HH:mm:ss格式的时间转换为13位毫秒数
     */
    public static long parseDateToLong(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Returns 0 when parsing fails. Only ParseException is caught, so other exceptions from
        // parse still propagate.
        long millSec = 0;
        try {
            millSec = format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millSec;
    }

    /**
     * Formats the current time with the pattern, locale and time zone of the caller's formatter.
     */
    public static String getDateEN(SimpleDateFormat sdf) {
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Returns null when the text does not match "yyyy-MM-dd HH:mm:ss".
     */
    public static Date parseToDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parse = null;
        try {
            parse = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parse;
    }

    public static String getHourAndMin(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = null;
        try {
            // The parse only validates the text. The result is cut from the part after the first
            // space, e.g. "12:34:56" gives "12:34", and it stays null on a parse failure.
            format.parse(time);
            str = time.split(" ")[1].substring(0, 5);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    public static long getAfterTimeInMillis(long timeNow, int num) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(new Date(timeNow));
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        day = day + num;
        // Calendar is lenient by default, so a day past the end of the month rolls forward: day 30
        // plus 5 in a 31-day month gives day 4 of the next month, and a negative num moves back.
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.getTime();
        return calendar.getTimeInMillis();
    }

    public static Date getAfterDate(Date start, int num) {
        // For num 0 the same Date instance is returned; every other num returns a new Date built
        // the same way as in getAfterTimeInMillis.
        if (num == 0)
            return start;
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(start);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        day = day + num;
        calendar.set(Calendar.DAY_OF_MONTH, day);
        Date result = calendar.getTime();
        return result;
    }

    public static String getStandardDate(int year, int month, int day) {
        DecimalFormat df = new DecimalFormat("00");
        // month is zero-based, as Calendar gives it, and both fields are padded to two digits:
        // month 0 and day 5 become "01" and "05".
        return year + "-" + df.format(month + 1) + "-" + df.format(day);
    }

    public static String getETimeShort(String time) {
        String s;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        // Converts to a 12-hour English form, e.g. "14:05:00" becomes "2:05 PM"; null if the input
        // does not parse.
        SimpleDateFormat formatter = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
        try {
            s = formatter.format(simpleDateFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return s;
    }

    public static String get24TimeShort(String time) {
        String s;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        // Drops the seconds, e.g. "14:05:00" becomes "14:05"; null if the input does not parse.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.CHINA);
        try {
            s = formatter.format(simpleDateFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return s;
    }

    /**
     * 对消息时间进行格式化
     */
    public static String parseMsgTime(long dateStr) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String s = sdf.format(new Date());
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            // Compares against today's midnight in seconds. A later time is shown as "HH:mm", and
            // midnight itself or anything earlier as "yy-MM-dd".
            if ((sdf.parse(s + " 00:00:00").getTime() / 1000) < dateStr) {
                return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(dateStr * 1000));
            } else {
                return new SimpleDateFormat("yy-MM-dd", Locale.CHINA).format(new Date(dateStr * 1000));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static String parseChatTime(long time) {
        try {
            // Treats time as seconds and formats it with the default locale and time zone as
            // "MM-dd HH:mm".
            String s = new SimpleDateFormat("MM-dd HH:mm").format(new Date(time * 1000));
            return s;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String GetNowDate() {
        // Produces the same "yyyy-MM-dd" text as getCurrentTime().
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = dateFormat.format(date);
        return dateStr;
    }

}
