/*
 * Decides whether an image load should go ahead for a context. It returns false for null and false
 * when the underlying activity is finishing or destroyed, and true otherwise. A non-activity
 * ContextWrapper is unwrapped one level only, so a deeper wrapper or an application context counts
 * as loadable.
 */
package com.solbelio.chargingpilesdk.other.photopicker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * 图片加载前检查：所在页面已销毁时不再加载
 */
public class AndroidLifecycleUtils {

    public static boolean canLoadImage(Context context) {
        if (context == null) {
            return false;
        }
        if (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
