/*
 * Shows saved stations as rows of name and address and turns taps into event-bus messages rather
 * than handling them here. A tap posts the collection click event with the row's bean. A long
 * press posts the long-click event with the bean and its position, so a subscriber can locate that
 * row.
 */
package com.solbelio.chargingpilesdk.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.bean.ZhanCollectionBean;
import com.solbelio.chargingpilesdk.model.entity.eventbus.CollectionEvent;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.view.adapter.base.BaseAdapter2;
import com.solbelio.chargingpilesdk.view.adapter.base.BaseViewHolder;

import java.util.List;

public class CollectionAdapter extends BaseAdapter2<ZhanCollectionBean> {

    public CollectionAdapter(Context context, List<ZhanCollectionBean> data) {
        super(context, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.evsdk_item_collection, parent, false);
        return new BaseViewHolder(view);
    }

    /**
     * bean and position are final so the anonymous listeners can capture them. Each bind replaces
     * both listeners, so a recycled row reports the bean it was last bound to.
     */
    @Override protected void bindItem(BaseViewHolder holder, final ZhanCollectionBean bean, final int position) {
        TextView name = (TextView) holder.findView(R.id.evsdk_tv_zhan_name);
        TextView address = (TextView) holder.findView(R.id.evsdk_tv_zhan_address);
        RelativeLayout layout = (RelativeLayout) holder.findView(R.id.evsdk_layout);
        name.setText(bean.getZhan_name());
        address.setText(bean.getZhan_address());
        layout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                EventBusUtil.post(new CollectionEvent("event_collection_onclick",bean));
            }
        });
        layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                // The position is the one captured at bind time, sent so the subscriber knows
                // which row was pressed.
                EventBusUtil.post(new CollectionEvent("event_collection_longclick", bean, position));
                // Returning true consumes the long press, so on release the click
                // listener does not fire and only the long-click event is posted.
                return true;
            }
        });

    }

}
