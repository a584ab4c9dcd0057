/*
 * Lists POI results for choosing a route start or end point. Tapping a row saves the POI as a
 * RouteSearchAddress history entry. It then posts a RouteInfoBean under "route_start" or
 * "route_end", according to routeType, follows that with a FinishEvent "event_finish", and finally
 * finishes its own activity. Unlike PoiSearchAdapter, it has no plain-address mode and draws no
 * dividers.
 */
package com.solbelio.chargingpilesdk.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.bean.RouteInfoBean;
import com.solbelio.chargingpilesdk.model.entity.eventbus.BaseEvent;
import com.solbelio.chargingpilesdk.model.entity.eventbus.FinishEvent;
import com.solbelio.chargingpilesdk.model.entity.table.RouteSearchAddress;
import com.solbelio.chargingpilesdk.repository.SearchHistoryManager;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.view.adapter.base.BaseAdapter2;
import com.solbelio.chargingpilesdk.view.adapter.base.BaseViewHolder;

import java.util.List;

public class RoutePoiAdapter extends BaseAdapter2<PoiItem> {

    private Activity activity;
    /**
     * "route_start" selects the start event; any other value posts "route_end". It must be
     * non-null because equals is called on it.
     */
    private String routeType;

    public RoutePoiAdapter(Context context, List<PoiItem> datas, Activity activity, String routeType) {
        super(context, datas);
        this.activity = activity;
        this.routeType = routeType;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false; the RecyclerView adds the row itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.evsdk_item_route_address, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, final PoiItem item, final int position) {
        TextView tvName = (TextView) holder.findView(R.id.evsdk_tv_name);
        TextView tvAddress = (TextView) holder.findView(R.id.evsdk_tv_address);
        RelativeLayout rlAddress = (RelativeLayout) holder.findView(R.id.evsdk_rl_current);

        tvAddress.setText(item.getSnippet());
        tvName.setText(item.getTitle());

        rlAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coordinates are converted to text once and shared by the bean and the
                // history record, so both carry identical strings.
                String lon = String.valueOf(item.getLatLonPoint().getLongitude());
                String lat = String.valueOf(item.getLatLonPoint().getLatitude());

                RouteInfoBean bean = new RouteInfoBean(item.getTitle(), item.getSnippet(), lon, lat);


                RouteSearchAddress address = new RouteSearchAddress();
                address.setSearch_name(item.getTitle());
                address.setSearch_address(item.getSnippet());
                address.setSearch_poi_lon(lon);
                address.setSearch_poi_lat(lat);
                // Creation time is stored as epoch seconds, so 1700000000123 ms becomes
                // "1700000000".
                address.setCreat_time(System.currentTimeMillis() / 1000 + "");
                SearchHistoryManager.getInstance().saveRouteSearchAddress(address);

                // 如果是起点
                if (routeType.equals("route_start")) {
                    EventBusUtil.post(new BaseEvent("route_start", bean));
                    EventBusUtil.post(new FinishEvent("event_finish"));
                }else{
                    EventBusUtil.post(new BaseEvent("route_end", bean));
                    EventBusUtil.post(new FinishEvent("event_finish"));
                }
                // Closes the hosting activity in addition to the FinishEvent broadcast.
                activity.finish();
            }
        });
    }
}
