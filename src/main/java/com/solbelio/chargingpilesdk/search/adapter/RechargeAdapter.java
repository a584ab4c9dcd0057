/*
 * Shows recharge amounts as radio buttons with a single selection, starting with the first. The
 * selection lives in a map keyed by position. A tap clears the map, marks the tapped position and
 * rebinds all rows. Each bind of the selected row posts its amount and id on the event bus.
 */
package com.solbelio.chargingpilesdk.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.bean.RechargeBean;
import com.solbelio.chargingpilesdk.model.entity.eventbus.RechargeEvent;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.view.adapter.base.BaseAdapter2;
import com.solbelio.chargingpilesdk.view.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;

public class RechargeAdapter extends BaseAdapter2<RechargeBean> {

    /**
     * Keyed by position and filled only for positions present at construction, with position 0 set
     * to true.
     */
    private HashMap<Integer, Boolean> checkedMap;

    public RechargeAdapter(Context context, List<RechargeBean> data) {
        super(context, data);
        checkedMap = new HashMap<>();

        for (int i = 0; i < data.size(); i++){
            if (i == 0) {
                checkedMap.put(i, true);
            } else {
                checkedMap.put(i, false);
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.evsdk_recharge_item, parent, false);
        return new BaseViewHolder(view);
    }

    @Override protected void bindItem(BaseViewHolder holder, final RechargeBean item, final int position) {
        RadioButton rb = (RadioButton) holder.findView(R.id.evsdk_rbtn_money);
        rb.setText(item.getMoney() + "元");
        rb.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Clears every entry before setting one, so only one entry stays true.
                for (Integer key : checkedMap.keySet()) {
                    checkedMap.put(key, false);
                }
                checkedMap.put(position, true);

                // Rebinds every row so the previously selected button unchecks. The selected row's
                // bind then posts the event.
                notifyDataSetChanged();
            }
        });

        // Set from the map on each bind, because a recycled button keeps its previous checked
        // state.
        rb.setChecked(checkedMap.get(position));
        if (checkedMap.get(position)) {
            // Posted on every bind of the selected row, including the first layout, so a listener
            // gets the default first amount without any tap.
            EventBusUtil.post(new RechargeEvent(item.getMoney(), item.getId(), "event_recharge_info"));
        }
    }

}
