/*
 * Binds a list of cities to rows inflated from the search-city layout. Each row shows the city
 * name, and a tap on the row makes that city the user's choice. The tap stores a CityRecord copied
 * from the item with a creation time in seconds and sets the city as current in InitUtil. It then
 * broadcasts the coordinates as an "event_select_city" event and finishes the activity that hosts
 * the list.
 */
package com.solbelio.chargingpilesdk.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.bean.AllCityBean;
import com.solbelio.chargingpilesdk.model.entity.eventbus.BaseEvent;
import com.solbelio.chargingpilesdk.model.entity.table.CityRecord;
import com.solbelio.chargingpilesdk.repository.CityRecordManager;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.util.InitUtil;
import com.solbelio.chargingpilesdk.view.adapter.base.BaseAdapter2;
import com.solbelio.chargingpilesdk.view.adapter.base.BaseViewHolder;

import java.util.List;

public class CityListAdapter extends BaseAdapter2<AllCityBean> {

    /**
     * Activity closed once a city is picked; it is held separately from the context given to the
     * base adapter.
     */
    private Activity activity;

    public CityListAdapter(Context context, List<AllCityBean> data, Activity activity) {
        super(context, data);
        this.activity = activity;
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the row take the parent's layout
        // params while the RecyclerView stays in charge of adding it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.evsdk_item_search_city, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final AllCityBean item, int position) {
        TextView textView = (TextView) baseViewHolder.findView(R.id.evsdk_tv_city);
        textView.setText(item.getCity());
        RelativeLayout layout = (RelativeLayout) baseViewHolder.findView(R.id.evsdk_layout);
        // The listener is set again on every bind, so a recycled row always acts on the item it
        // currently shows, not on an earlier one.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //data 2 db
                CityRecord cityRecord = new CityRecord();
                cityRecord.setCity(item.getCity());
                cityRecord.setPoi_jing(item.getPoi_jing());
                cityRecord.setPoi_wei(item.getPoi_wei());
                cityRecord.setCnt(item.getCnt());
                cityRecord.setPinyin(item.getPinyin());
                // Seconds since the epoch as text: currentTimeMillis() / 1000 truncates, so 1999
                // ms becomes "1".
                cityRecord.setCreat_time(System.currentTimeMillis() / 1000 + "");
                CityRecordManager.getInstance().saveCityRecord(cityRecord);

                InitUtil.getInstance().setmCurrentCity(item.getCity());

                // Coordinates are parsed only after the record is saved and the current city set;
                // a non-numeric value throws here, leaving those writes done but no event posted
                // and the activity still open.
                EventBusUtil.post(new BaseEvent("event_select_city", Double.parseDouble(item.getPoi_jing()), Double.parseDouble(item.getPoi_wei())));
                // Finishing comes last so the event is already posted when the list closes.
                activity.finish();
            }
        });


    }
}
