/*
 * Static wrapper around a single SharedPreferences file named after the package, opened by init.
 * Most getters and setters throw IllegalStateException before init. Values for the username and
 * password keys go through DES: they are stored as Base64 cipher text and decrypted on read.
 * Writes use apply(), which updates memory at once and saves to disk in the background.
 */
package com.neusoft.denza.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * <p>sp保存数据工具类</p>
 * <p>所有的数据都按照key-value的缓存方式缓存</p>
 */

public class SharedPreferencesUtil {
    /**
     * Null until init runs; the null checks below depend on this.
     */
    private static SharedPreferences mSharedPreferences;
    private static Context mContext;

    public static void init(Context context) {
        SharedPreferencesUtil.mContext = context;
        // The file name is the app's package name, and MODE_PRIVATE keeps the file readable by
        // this app alone.
        mSharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
    }

    public interface SPNAME {
        public static final String IS_FIRST = "is_first";
    }

    public static String getPrefString(final String key, final String defaultValue) {
        if (mSharedPreferences == null) {
            throw new IllegalStateException("工具未初始化");
        }
        String decryptValue = mSharedPreferences.getString(key, defaultValue);
        // 用户名和密码以加密形式保存
        if (TextUtils.equals(key, "com.neusoft.denza.consts.UserInfor.username")
                || TextUtils.equals(key, "com.neusoft.denza.consts.UserInfor.password")) {
            String s = "";
            try {
                // For the two credential keys the stored text is decrypted. A missing entry passes
                // the default value through decryption, and any decryption failure returns ""
                // instead of the raw stored text.
                s = DES.decrypt3DES(decryptValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return s;
        }
        return decryptValue;
    }

    public static void setPrefString(final String key, String value) {
        if (mSharedPreferences == null) {
            throw new IllegalStateException("工具未初始化");
        }
        // 用户名和密码以加密形式保存
        if (TextUtils.equals(key, "com.neusoft.denza.consts.UserInfor.username")
                || TextUtils.equals(key, "com.neusoft.denza.consts.UserInfor.password")) {
            String s = "";
            // Null or empty values are stored as "" without encryption; an encryption failure also
            // stores "".
            if (!TextUtils.isEmpty(value))
                try {
                    s = DES.encrypt3DES(value.getBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            value = s;
        }
        // apply() updates the in-memory copy first, so an immediate getPrefString returns the new
        // value.
        mSharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * 获取保存的Boolean对象
     *
     */
    public static boolean getPrefBoolean(final String key, final boolean defaultValue) {
        if (mSharedPreferences == null) {
            throw new IllegalStateException("工具未初始化");
        }
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * 是否包含key对应的数据
     */
    public static boolean hasKey(String key) {
        if (mSharedPreferences == null) {
            throw new IllegalStateException("工具未初始化");
        }
        return mSharedPreferences.contains(key);
    }

    /**
     * 将boolean类型参数保存到SharedPreferences
     *
     */
    public static void setPrefBoolean(final String key, boolean value) {
        if (mSharedPreferences == null) {
            throw new IllegalStateException("工具未初始化");
        }
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * 将int型数据存储到sharedPreferences
     */
    public static void setPrefInt(final String key, int value) {
        if (mSharedPreferences == null) {
            throw new IllegalStateException("工具未初始化");
        }
        mSharedPreferences.edit().putInt(key, value).apply();
    }

    /**
     * 从sharedPreferences获取int型数据
     */
    public static int getPrefInt(final String key, final int defaultValue) {
        if (mSharedPreferences == null) {
            throw new IllegalStateException("工具未初始化");
        }
        return mSharedPreferences.getInt(key, defaultValue);
    }

    /**
     * 将float型数据存储到sharedPreferences
     */
    public static void setPrefFloat(final String key, float value) {
        if (mSharedPreferences == null) {
            throw new IllegalStateException("工具未初始化");
        }
        mSharedPreferences.edit().putFloat(key, value).apply();
    }

    /**
     * 从sharedPreferences获取float型数据
     */
    public static float getPrefFloat(final String key, float defaultValue) {
        if (mSharedPreferences == null) {
            throw new IllegalStateException("工具未初始化");
        }
        return mSharedPreferences.getFloat(key, defaultValue);
    }

    /**
     * 将long型数据存储到sharedPreferences
     *
     */
    public static void setPrefLong(final String key, long value) {
        mSharedPreferences.edit().putLong(key, value).apply();
    }


    /**
     * 从sharedPreferences获取long型数据
     */
    public static long getPrefLong(final String key, final long defaultValue) {
        if (mSharedPreferences == null) {
            throw new IllegalStateException("工具未初始化");
        }
        return mSharedPreferences.getLong(key, defaultValue);
    }

    /**
     * 给指定的key组加一个值
     */
    public static void increasePrefLong(SharedPreferences preferences, final String key, long increment) {
        // Works on the SharedPreferences passed in, not the one opened by init. A missing key
        // counts as 0, so increment 3 on an absent key stores 3.
        long count = preferences.getLong(key, 0);
        count = count + increment;
        preferences.edit().putLong(key, count).apply();
    }

    /**
     * 删除指定的key-value值
     */
    public static void removePreference(final String key) {
        if (mSharedPreferences == null) {
            throw new IllegalStateException("工具未初始化");
        }
        // Removing a key that is not present changes nothing.
        mSharedPreferences.edit().remove(key).apply();
    }

    /**
     * 清除所有数据
     *
     * @param sp SharedPreferences对象
     */
    public static void clearPreference(SharedPreferences sp) {
        // Clears every key in the given SharedPreferences, which need not be the file opened by
        // init.
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
    }
}
