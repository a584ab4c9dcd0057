/*
 * Same as DialogSimple, plus a setter for the cancel button's text.
 */
package com.neusoft.denza.ui.dialog;

import android.content.Context;

/**
 * 推送确认弹框：即底部简易对话框DialogSimple（确定、取消两个按钮）
 */

public class DialogSimple_push extends DialogSimple {

    public DialogSimple_push(Context context) {
        super(context);
    }

    /**
     * 设置取消按钮文字
     */
    public void setCancleTitle(String s) {
        // Passes straight through to DialogSimple's setter.
        setcancle_btn(s);
    }
}
