/*
 * One option in a charging filter grid; the name is fixed and only the selected flag changes.
 */
package com.neusoft.denza.model;

/**
 * 充电筛选网格选项
 */
public class ChargeGridModel {
    private String name;//显示名称
    private boolean isSelect;//是否选中

    /**
     * Starts unselected, since a boolean field defaults to false.
     */
    public ChargeGridModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
