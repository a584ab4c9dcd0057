package com.neusoft.denza.listener;

/**
 * 导航方式选择监听器
 */
public interface NavSelectListener {

    /**
     * 选中的导航方式(列表中显示的文字)
     */
    void onNavItemSelectListener(String nav);
}
