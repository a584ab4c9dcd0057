/*
 * FlowLayout filled from a TagAdapter, one child view per tag.
 */
package com.solbelio.chargingpilesdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.solbelio.chargingpilesdk.search.adapter.TagAdapter;

/**
 * 标签的流式布局：setAdapter 为每个标签添加 TagAdapter.getView 的视图
 */
public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        // Old tags are removed, so each call replaces the content. Views added without
        // MarginLayoutParams have them converted by FlowLayout's overrides.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }
}
