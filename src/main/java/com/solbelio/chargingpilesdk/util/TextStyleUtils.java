/*
 * Wraps a string in a SpannableString with one size span or one colour span over part of it. The
 * size or colour is read from resources.
 */
package com.solbelio.chargingpilesdk.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

/**
 * 局部字号、颜色的文字
 */
public class TextStyleUtils {

    /** 从 start 到结尾用 dimenRes 的字号，如 "快充  12" 从 4 起放大数字 */
    public static CharSequence createSizedText(String text, Context context, int dimenRes, int start) {
        SpannableString spannable = new SpannableString(text);
        // The dimension is converted to whole pixels, which matches AbsoluteSizeSpan's pixel unit
        // for an int size.
        int size = context.getResources().getDimensionPixelSize(dimenRes);
        // start must lie between 0 and the text length or setSpan throws. For example, "快充  12"
        // has length 6, so a start of 4 resizes only the two digits.
        spannable.setSpan(new AbsoluteSizeSpan(size), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /** [start, end) 用 colorRes 的颜色 */
    public static CharSequence createColoredText(String text, Context context, int colorRes, int start, int end) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
