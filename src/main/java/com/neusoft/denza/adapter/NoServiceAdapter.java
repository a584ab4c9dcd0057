/*
 * Placeholder adapter fixing the shared single-row layout's text to the no-service-record string
 * resource.
 */
package com.neusoft.denza.adapter;

import android.content.Context;

import com.neusoft.denza.R;

/**
 * 无服务记录时列表显示的提示条目
 */
public class NoServiceAdapter extends NoDataAdapter {

    public NoServiceAdapter(Context context) {
        super(context, R.string.no_service_data);
    }
}
