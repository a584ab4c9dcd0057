/*
 * Shows a short toast using the application context held by InitUtil. Calls from other threads are
 * posted to the main looper. The resource overload looks up the string first.
 */
package com.solbelio.chargingpilesdk.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 短提示；后台线程调用时转到主线程显示
 */
public class ToastUtils {

    public static void showToast(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(InitUtil.mContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(InitUtil.mContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(int resId) {
        // InitUtil.init must have run, since both paths use its static context.
        showToast(InitUtil.mContext.getString(resId));
    }
}
