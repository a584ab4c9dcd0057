package com.neusoft.denza.listener.navi;

import android.view.View;

/**
 * 清除所有路途的单击监听器
 */
public interface OnClearAllButtonClickListener {

    /**
     * 清除所有路途按钮单击回调
     */
    void onClearAllButtonClick(View view);
}
