/*
 * Shows one city name per row and turns a tap on the row into a city choice. The tap saves a
 * CityRecord built from the tapped item and makes that city the current city in InitUtil. It then
 * posts an "event_select_city" event carrying the item's two coordinates and closes the host
 * activity.
 */
package com.solbelio.chargingpilesdk.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.solbelio.chargingpilesdk.adapter.base.CommonViewHolder;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.bean.AllCityBean;
import com.solbelio.chargingpilesdk.model.entity.eventbus.BaseEvent;
import com.solbelio.chargingpilesdk.model.entity.table.CityRecord;
import com.solbelio.chargingpilesdk.repository.CityRecordManager;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.util.InitUtil;
import com.solbelio.chargingpilesdk.view.adapter.base.ListItemAdapter;

import java.util.List;

public class CityAdapter2 extends ListItemAdapter<AllCityBean> {

    /**
     * Host screen; it is finished after every selection, so a tap always leaves the city list.
     */
    private Activity activity;

    public CityAdapter2(Context context, int resId, List<AllCityBean> items, Activity activity) {
        super(context, resId, items);
        this.activity = activity;
    }

    @Override
    public void bindItem(CommonViewHolder holder, final AllCityBean item) {
        holder.setText2(R.id.evsdk_tv_city, item.getCity());
        holder.setOnClickListener2(R.id.evsdk_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //data 2 db
                CityRecord cityRecord = new CityRecord();
                cityRecord.setCity(item.getCity());
                cityRecord.setPoi_jing(item.getPoi_jing());
                cityRecord.setPoi_wei(item.getPoi_wei());
                cityRecord.setCnt(item.getCnt());
                cityRecord.setPinyin(item.getPinyin());
                // Creation time is whole seconds as a string, e.g. 1234567 ms becomes "1234"; the
                // integer division drops the milliseconds before concatenation.
                cityRecord.setCreat_time(System.currentTimeMillis() / 1000 + "");
                CityRecordManager.getInstance().saveCityRecord(cityRecord);

                InitUtil.getInstance().setmCurrentCity(item.getCity());

                // The record is already saved and the current city set before these parses run, so
                // a non-numeric coordinate throws NumberFormatException after those writes and
                // before the event is posted or the activity finished.
                EventBusUtil.post(new BaseEvent("event_select_city", Double.parseDouble(item.getPoi_jing()), Double.parseDouble(item.getPoi_wei())));
                activity.finish();
            }
        });
    }




}
