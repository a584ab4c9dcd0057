/*
 * Placeholder adapter fixing the shared single-row layout's text to the no-booking-record string
 * resource.
 */
package com.neusoft.denza.adapter;

import android.content.Context;

import com.neusoft.denza.R;

/**
 * 无预约记录时列表显示的提示条目
 */
public class NoRecordAdapter extends NoDataAdapter {

    public NoRecordAdapter(Context context) {
        super(context, R.string.no_book_record_data);
    }
}
