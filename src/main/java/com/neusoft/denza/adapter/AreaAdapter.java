/*
 * Binds a list of Area items into single-text rows, highlighting at most one row (the one whose
 * index equals chooseItem) and showing the Chinese or English name according to the app language.
 * Callers choose the highlighted row with setChooseItem and must refresh the list before the
 * change shows.
 */
package com.neusoft.denza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.model.Area;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.Tool;

import java.util.List;

public class AreaAdapter extends BaseListAdapter<Area> {
    //被选中的选项
    private int chooseItem = -1;

    public AreaAdapter(Context context, List<Area> list) {
        super(context, list);
    }

    public int getChooseItem() {
        return chooseItem;
    }

    public void setChooseItem(int chooseItem) {
        this.chooseItem = chooseItem;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        final Area area = getList().get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_text1, null);
        }

        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        tvName.setText(area.getName());

        // Both branches set the colour and the background, so a recycled row never keeps the
        // highlight of the row it showed before.
        if (chooseItem == position) {
            tvName.setTextColor(mContext.getResources().getColor(R.color.common_white));
            tvName.setBackgroundResource(R.color.control_txt_blue);
        } else {
            tvName.setTextColor(mContext.getResources().getColor(R.color.common_black));
            tvName.setBackgroundResource(R.color.transparent);
        }

        if (AppLanguageUtils.isChinese()) {
            tvName.setText(area.getName());
        } else {
            // Outside Chinese, the Chinese name is shown when the English one is empty.
            if (!Tool.isEmpty(area.getNameEn())) {
                tvName.setText(area.getNameEn());
            } else {
                tvName.setText(area.getName());
            }
        }
        return convertView;
    }
}
