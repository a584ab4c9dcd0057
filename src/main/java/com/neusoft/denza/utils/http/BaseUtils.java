/*
 * Holds one application Context in a static field for subclasses, set by init, and asks each
 * subclass for a log tag.
 */
package com.neusoft.denza.utils.http;

import android.content.Context;

/**
 * 网络工具基类，保存全局Context
 */
public abstract class BaseUtils {
    public static Context mContext;

    /**
     * 在Application中初始化
     */
    public static void init(Context context) {
        // Storing the application context means no activity is kept alive through this field.
        mContext = context.getApplicationContext();
    }

    /**
     * 子类的日志标签
     */
    abstract String setTag();
}
