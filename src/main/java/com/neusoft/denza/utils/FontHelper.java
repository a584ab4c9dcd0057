/*
 * Loads a typeface from an assets file and applies it to a view tree: the public method creates
 * the Typeface once, and the private overload recursively sets it on each TextView, descending
 * into every ViewGroup.
 */
package com.neusoft.denza.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 字体工具类，字体文件放在assets根目录
 */
public class FontHelper {

    /**
     * 给root设置字体；root为ViewGroup时，其下所有TextView都设置该字体
     *
     * @param fontFileName assets中的字体文件名，如"tahoma.ttf"
     */
    public static void applyFont(Context context, View root, String fontFileName) {
        // createFromAsset throws a runtime exception when the file is not in assets, and a new
        // Typeface is made on each call.
        applyFont(root, Typeface.createFromAsset(context.getAssets(), fontFileName));
    }

    private static void applyFont(View view, Typeface typeface) {
        // TextView subclasses such as Button and EditText match here as well; views that are
        // neither are left untouched.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                applyFont(viewGroup.getChildAt(i), typeface);
            }
        }
    }
}
