package com.neusoft.denza.listener.navi;

/**
 * 更新清除所有路线按钮可点击状态
 */
public interface OnClearAllButtonChangedListener {
    /**
     * 更新清除所有路线按钮可点击状态
     */
    void onClearAllButtonChanged(boolean b);
}
