/*
 * A GridView whose onMeasure replaces the height constraint with a very large AT_MOST size, so it
 * reports the full height of all rows and does not scroll by itself.
 */
package com.neusoft.denza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度撑开显示全部条目的GridView，用在ScrollView或列表条目里
 */
public class AllGridView extends GridView {

    public AllGridView(Context context) {
        super(context);
    }

    public AllGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST 加上足够大的高度，GridView 会量出所有行的总高度
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The >> 2 keeps the size within the 30 bits MeasureSpec reserves for size, since its top
        // two bits hold the mode.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
