/*
 * Shows charge options in a grid and keeps the selection flag on the ChargeGridModel items
 * themselves. A tap reports the adapter's type through the getStatus callback. If the tapped item
 * was not already selected, the tap also clears every flag, selects that item, records its
 * position and refreshes the grid, which leaves exactly one item selected.
 */
package com.neusoft.denza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.model.ChargeGridModel;

import java.util.List;

public class GridAdapter extends BaseListAdapter<ChargeGridModel> {
    /**
     * Changed only by a tap on an unselected item or by the setter; the highlight comes from each
     * model's flag, not from this value.
     */
    private int currectPosition = 0;
    private getStatus getStatus;
    private int type;

    public GridAdapter(Context context, List<ChargeGridModel> list, getStatus getStatus, int type) {
        super(context, list);
        this.getStatus = getStatus;
        this.type = type;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        final ChargeGridModel model = getList().get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_grid, null);
        }

        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        tvName.setText(model.getName());
        if (model.isSelect()) {
            tvName.setTextColor(mContext.getResources().getColor(R.color.common_white));
            tvName.setBackgroundResource(R.drawable.power_icon_bg_pre);
        } else {
            tvName.setTextColor(mContext.getResources().getColor(R.color.hintcolor));
            tvName.setBackgroundResource(R.drawable.power_icon_bg);
        }
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Runs before the selected check, so tapping the item that is already selected
                // still reports the type.
                getStatus.setStatus(type);
                if (getList().get(position).isSelect()) {
                    return;
                } else {
                    currectPosition = position;
                    initListData();
                    getList().get(position).setSelect(true);
                    notifyDataSetChanged();
                }


            }
        });

        return convertView;
    }

    public int getCurrectPosition() {
        return currectPosition;
    }

    public void setCurrectPosition(int currectPosition) {
        this.currectPosition = currectPosition;
    }

    //判断其他状态是否是true,是的话，改为false
    private void initListData() {
        // Clears the flag on every item, so the select that follows leaves exactly one item
        // selected.
        for (int i = 0; i < getList().size(); i++) {
            getList().get(i).setSelect(false);
        }

    }


    public interface getStatus {
        void setStatus(int status);
    }
}
