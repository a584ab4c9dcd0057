/*
 * Placeholder adapter fixing the shared single-row layout's text to the no-network string
 * resource.
 */
package com.neusoft.denza.adapter;

import android.content.Context;

import com.neusoft.denza.R;

/**
 * 网络不可用或请求失败时列表显示的提示条目
 */
public class NoNetAdapter extends NoDataAdapter {

    public NoNetAdapter(Context context) {
        super(context, R.string.no_network);
    }
}
