/*
 * Shows a message in a toast-styled dialog that closes on an outside touch.
 */
package com.neusoft.denza.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.denza.R;

/**
 * 以提示框形式显示一段推送内容，点击外部关闭
 */

public class DialogToast extends Dialog {

    public DialogToast(Context context, String message) {
        super(context, R.style.Dialog_Style);
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.toast_layout, null);
        ((TextView) layout.getChildAt(0)).setText(message);
        setCanceledOnTouchOutside(true);
        super.setContentView(layout);
    }
}
