/*
 * Dialog in the loading style whose layout shows the message given to the constructor.
 */
package com.solbelio.chargingpilesdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.solbelio.chargingpilesdk.R;

/**
 * 加载中对话框：转圈和一行文字
 */
public class LoadingDialog2 extends Dialog {

    public LoadingDialog2(Context context, String message) {
        super(context, R.style.evsdk_loading_dialog);
        // The message is set only here, and no method changes it later.
        setContentView(R.layout.evsdk_dialog_loading);
        ((TextView) findViewById(R.id.evsdk_tv_loading_msg)).setText(message);
    }
}
