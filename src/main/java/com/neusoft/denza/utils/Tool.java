/*
 * Groups unrelated static helpers: emptiness and e-mail checks, device and package lookups, an MD5
 * hex digest, screen and status bar sizes, cache directory choice, a coordinate transform,
 * two-decimal formatting and stretching a dialog to full width. No state is kept apart from the
 * compiled EMAIL pattern.
 */
package com.neusoft.denza.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.regex.Pattern;

/**
 * 通用工具类
 */
public class Tool {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * 是否为空：null、空白字符串、空集合
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            // Whitespace-only text counts as empty, so "  " gives true; objects that are neither
            // text nor a Collection, such as arrays or maps, are never empty here.
            return obj.toString().trim().length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        return false;
    }

    /**
     * 是否为合法的邮箱地址
     */
    public static boolean isEmail(String email) {
        // The address is trimmed before matching, so leading and trailing spaces are accepted.
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * 获取设备唯一标识(ANDROID_ID)
     */
    public static String getUniqueId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 密码MD5加密，返回32位小写
     */
    public static String pwdToMD5(String pwd) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // UTF-8 bytes keep the digest independent of the platform charset; a null pwd throws
            // NullPointerException.
            byte[] bytes = md5.digest(pwd.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff and %02x turns each of the 16 digest bytes into two lower-case
                // hex digits, 32 characters in all; byte -1 becomes ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 获取屏幕高度(px)
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取状态栏高度(px)
     */
    public static int getStatusHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimen, and the height is then
        // reported as 0.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 获取缓存目录，优先使用外部存储的应用缓存目录
     */
    public static String getDiskCacheDir(Context context) {
        // External cache is tried when storage is mounted or not removable; a null
        // getExternalCacheDir falls back to the internal cache directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File dir = context.getExternalCacheDir();
            if (dir != null) {
                return dir.getPath();
            }
        }
        return context.getCacheDir().getPath();
    }

    /**
     * 手机上是否安装了指定包名的应用
     */
    public static boolean isAvailable(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 高德(GCJ-02)坐标转百度(BD-09)坐标
     *
     * @return [0]经度 [1]纬度
     */
    public static double[] gaoDeToBaidu(double lon, double lat) {
        // The point is turned into polar form, z and theta are adjusted by small sine and cosine
        // terms, and fixed offsets are added after converting back.
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * xPi);
        return new double[]{z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006};
    }

    /**
     * double保留两位小数
     */
    public static String doubleToDecimalString(double value) {
        // The 0.00 pattern always prints two decimals, e.g. 3 becomes 3.00; rounding follows
        // DecimalFormat's default HALF_EVEN mode and the separator follows the default locale.
        return new DecimalFormat("0.00").format(value);
    }

    /**
     * 对话框宽度铺满屏幕
     */
    public static void showDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // Clearing the decor view padding lets the MATCH_PARENT width reach the screen edges;
        // otherwise the decor view's own padding still insets the content.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // This only changes the window attributes; showing the dialog is left to the caller.
        window.setAttributes(lp);
    }
}
