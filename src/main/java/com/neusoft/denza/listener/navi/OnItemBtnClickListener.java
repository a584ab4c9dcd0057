/*
 * Click listener that keeps the list position given at construction. onClick has an empty body,
 * and getIndex returns the stored position.
 */
package com.neusoft.denza.listener.navi;

import android.view.View;

/**
 * Item按钮动作监听器
 */
public class OnItemBtnClickListener implements View.OnClickListener {

    private int position;

    public OnItemBtnClickListener(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 获得View位置
     */
    public int getIndex() {
        return position;
    }
}
