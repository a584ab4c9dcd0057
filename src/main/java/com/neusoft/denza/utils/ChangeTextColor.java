/*
 * Builds a SpannableStringBuilder over wholeText in which the first occurrence of each name in
 * contactNames is drawn in the colour parsed from colorsId.
 */
package com.neusoft.denza.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;

public class ChangeTextColor {

    public static SpannableStringBuilder getColorText(String colorsId, String wholeText, ArrayList<String> contactNames){
        SpannableStringBuilder builder = new SpannableStringBuilder(wholeText);
        for(int i=0; i<contactNames.size(); i++){
            // indexOf finds only the first match. A name that does not occur gives -1, and setSpan
            // rejects a negative start with an exception.
            int indexStart = wholeText.indexOf(contactNames.get(i));
            int indexEnd = indexStart + contactNames.get(i).length();
            // Color.parseColor accepts strings such as "#FF0000" and throws
            // IllegalArgumentException for text it cannot parse.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(colorsId));

            // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted right after the name takes the colour
            // and text inserted right before it does not.
            builder.setSpan(colorSpan, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return builder;
    }
}
