/*
 * Checked-change listener that keeps the list position passed to its constructor and returns it
 * from getIndex. onCheckedChanged has an empty body, so it reacts to nothing unless overridden.
 */
package com.neusoft.denza.listener.navi;

import android.widget.CompoundButton;

/**
 * Item CheckBox状态变化监听器
 */
public class OnItemCheckBoxChangerListener implements CompoundButton.OnCheckedChangeListener {

    private int position;

    public OnItemCheckBoxChangerListener(int position) {
        this.position = position;
    }

    /**
     * 获得CheckBox位置
     */
    public int getIndex() {
        return position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

}
