package com.solbelio.chargingpilesdk.view.activity.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 抽象Activity
 */

public abstract class AbstractActivity extends AppCompatActivity {

    /**
     * 设置内容布局
     */
    protected abstract void setContentLayout();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 获取数据
     */
    protected abstract void obtainData();

    /**
     * 初始化事件
     */
    protected abstract void initEvent();

}
