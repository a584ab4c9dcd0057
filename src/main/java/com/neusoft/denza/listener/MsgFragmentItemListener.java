package com.neusoft.denza.listener;

import android.view.View;

/**
 * 消息列表条目动作监听器
 */
public interface MsgFragmentItemListener {

    /**
     * 点击条目
     */
    void onItemClick(View view, int position);

    /**
     * 点击条目右侧按钮(删除)
     */
    void onRightClick(View view, int position);

    /**
     * 条目选中状态改变
     */
    void onCheckedChanged(int position, boolean isChecked);
}
