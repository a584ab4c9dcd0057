/*
 * A ListView that measures itself against a near-unlimited AT_MOST height, so its measured height
 * covers every item and the enclosing scroller does the scrolling.
 */
package com.neusoft.denza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度撑开显示全部条目的ListView，用在ScrollView或列表条目里
 */
public class AllListView extends ListView {

    public AllListView(Context context) {
        super(context);
    }

    public AllListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST 加上足够大的高度，ListView 会量出所有条目的总高度
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Shifting by two keeps the size inside MeasureSpec's 30-bit size field, leaving the top
        // two bits for the mode.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
