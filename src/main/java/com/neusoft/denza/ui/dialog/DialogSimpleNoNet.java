/*
 * Builds a DialogSimple, then calls setCancle in the constructor, so the cancel button is already
 * hidden when the dialog first shows.
 */
package com.neusoft.denza.ui.dialog;

import android.content.Context;

/**
 * 网络不可用提示框：即底部简易对话框DialogSimple，只留确定按钮
 */

public class DialogSimpleNoNet extends DialogSimple {

    public DialogSimpleNoNet(Context context) {
        super(context);
        //不显示取消
        setCancle();
    }
}
