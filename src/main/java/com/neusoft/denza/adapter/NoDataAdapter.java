/*
 * Adapter for a single placeholder row whose text comes from a string resource id given at
 * construction; the row is disabled and backed by no data item, and getView reuses a recycled row
 * when offered and inflates the placeholder layout otherwise.
 */
package com.neusoft.denza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.denza.R;

/**
 * 列表无数据（无消息、无记录、无网络等）时显示的一条提示，文字由子类给出
 */
public class NoDataAdapter extends BaseAdapter {
    private Context mContext;
    private int textId;

    public NoDataAdapter(Context context, int textId) {
        this.mContext = context;
        this.textId = textId;
    }

    @Override
    public int getCount() {
        // 只有一条提示
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False tells the list that not every row is selectable, so it consults isEnabled per row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // 提示条目不可点击
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_no_data, parent, false);
        }
        TextView tv_no_data = (TextView) convertView.findViewById(R.id.tv_no_data);
        // Text is set on every call, so a recycled row always shows this adapter's message.
        tv_no_data.setText(textId);
        return convertView;
    }
}
