package com.neusoft.denza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.denza.R;

/**
 * 无服务记录时列表显示的提示条目
 */
public class NoServiceAdapter extends BaseAdapter {
    private Context mContext;

    public NoServiceAdapter(Context context) {
        this.mContext = context;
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
        tv_no_data.setText(R.string.no_service_data);
        return convertView;
    }
}
