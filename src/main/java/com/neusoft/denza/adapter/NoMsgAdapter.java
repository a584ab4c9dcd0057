/*
 * Placeholder adapter fixing the shared single-row layout's text to the no-messages string
 * resource.
 */
package com.neusoft.denza.adapter;

import android.content.Context;

import com.neusoft.denza.R;

/**
 * 无消息时列表显示的提示条目
 */
public class NoMsgAdapter extends NoDataAdapter {

    public NoMsgAdapter(Context context) {
        super(context, R.string.no_msg_data);
    }
}
