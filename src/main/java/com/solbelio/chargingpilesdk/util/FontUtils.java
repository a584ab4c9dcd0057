/*
 * Loads one typeface from the app's assets and applies it to every TextView in an activity's
 * window. It walks the view tree down from the decor view.
 */
package com.solbelio.chargingpilesdk.util;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 给页面上的文字换 assets 里的字体
 */
public class FontUtils {

    public static void setActivityFont(Activity activity, String fontPath) {
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), fontPath);
        setFont(activity.getWindow().getDecorView(), typeface);
    }

    private static void setFont(View view, Typeface typeface) {
        // Buttons and EditTexts extend TextView, so they change too. Views added after this call
        // keep their old typeface.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setFont(group.getChildAt(i), typeface);
            }
        }
    }
}
