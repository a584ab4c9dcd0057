/*
 * A ViewPager with swipe paging turned off by returning false from both touch hooks, so a touch
 * never starts a drag and pages change only from code.
 */
package com.neusoft.denza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 不能手势翻页的ViewPager，只能用 setCurrentItem 翻页
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 不处理触摸，事件交给外层
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 不拦截，页面里的控件照常接收触摸
        return false;
    }
}
