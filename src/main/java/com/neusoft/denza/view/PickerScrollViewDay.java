/*
 * Passes false as the third superclass argument in both constructors; all scrolling, drawing and
 * selection behavior comes unchanged from PickerScrollView.
 */
package com.neusoft.denza.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不循环的滚轮选择器（如“今天/明天”），滚到第一项或最后一项就停住。
 * 用法与 PickerScrollView 相同。
 */
public class PickerScrollViewDay extends PickerScrollView {

    public PickerScrollViewDay(Context context) {
        super(context, null, false);
    }

    public PickerScrollViewDay(Context context, AttributeSet attrs) {
        super(context, attrs, false);
    }
}
