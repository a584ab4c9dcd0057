/*
 * Clears Glide's image caches through a lazily created shared instance. The memory cache is
 * cleared only when the call comes on the main thread, while the disk cache is cleared on a new
 * background thread on every call.
 */
package com.solbelio.chargingpilesdk.util;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * 清除 Glide 图片缓存（内存在主线程清，磁盘在后台线程清）
 */
public class GlideCacheUtil {

    private static GlideCacheUtil instance;

    public static synchronized GlideCacheUtil getInstance() {
        if (instance == null) {
            instance = new GlideCacheUtil();
        }
        return instance;
    }

    public void clearImageAllCache(Context context) {
        // The application context keeps the worker thread from holding on to an activity.
        final Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(appContext).clearMemory();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(appContext).clearDiskCache();
            }
        }).start();
    }

    /** 同 clearImageAllCache */
    public void clearCache(Context context) {
        clearImageAllCache(context);
    }
}
