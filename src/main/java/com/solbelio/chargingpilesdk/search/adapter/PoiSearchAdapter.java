/*
 * Renders map POI search results as tappable rows. A tap turns the row into a saved history entry
 * and an event bus post, then closes the hosting activity. When searchType is "search_address", it
 * saves a SearchAddress and posts "event_search". Any other searchType saves a RouteSearchAddress
 * and posts a RouteInfoBean under "route_start" or "route_end", chosen by routeType. Coordinates
 * are stored as text made from the point's longitude and latitude, and the creation time as epoch
 * seconds.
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
import com.solbelio.chargingpilesdk.model.entity.table.RouteSearchAddress;
import com.solbelio.chargingpilesdk.model.entity.table.SearchAddress;
import com.solbelio.chargingpilesdk.repository.SearchHistoryManager;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.view.adapter.base.BaseAdapter2;
import com.solbelio.chargingpilesdk.view.adapter.base.BaseViewHolder;

import java.util.List;

public class PoiSearchAdapter extends BaseAdapter2<PoiItem> {

    /**
     * Index of the final row, taken once from the list size at construction. For an empty list it
     * is -1, so no row matches it.
     */
    private int lastIndex;
    private Activity activity;
    /**
     * Compared with "search_address" on every click. It must be non-null because equals is called
     * on it.
     */
    private String searchType;
    /**
     * Set only by the five-argument constructor and read only in the non-address branch. Callers
     * using any other searchType need that constructor, since the handler calls routeType.equals.
     */
    private String routeType;

    /**
     * Leaves routeType unset, so it suits the "search_address" case, which never reads it.
     */
    public PoiSearchAdapter(Context context, List<PoiItem> datas, Activity activity, String searchType) {
        super(context, datas);
        lastIndex = datas.size() - 1;
        this.activity = activity;
        this.searchType = searchType;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.evsdk_item_search, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, final PoiItem item, final int position) {
        TextView tvName = (TextView) holder.findView(R.id.evsdk_search_name);
        TextView tvAddress = (TextView) holder.findView(R.id.evsdk_search_address);

        tvName.setText(item.getTitle());
        tvAddress.setText(item.getSnippet());

        View line = holder.findView(R.id.evsdk_line);
        // With 5 items, lastIndex is 4 and only row 4 hides its divider. Both branches are needed
        // because recycled holders keep the visibility set by their last binding.
        if (position == lastIndex) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        RelativeLayout rlSearch = (RelativeLayout) holder.findView(R.id.evsdk_serach_layout);
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (searchType.equals("search_address")) {

                    SearchAddress address = new SearchAddress();
                    address.setSearch_name(item.getTitle());
                    address.setSearch_address(item.getSnippet());
                    // Concatenating with "" turns each double coordinate into its Java string
                    // form.
                    address.setSearch_poi_lon(item.getLatLonPoint().getLongitude() + "");
                    address.setSearch_poi_lat(item.getLatLonPoint().getLatitude() + "");
                    // Milliseconds divided by 1000 give epoch seconds, so 1700000000123 ms becomes
                    // "1700000000".
                    address.setCreat_time(System.currentTimeMillis() / 1000 + "");
                    // The entry is persisted first, then the same object is carried by the
                    // "event_search" event.
                    SearchHistoryManager.getInstance().saveSearchAddress(address);

                    EventBusUtil.post(new BaseEvent("event_search", address));
                } else {
                    RouteSearchAddress address = new RouteSearchAddress();
                    address.setSearch_name(item.getTitle());
                    address.setSearch_address(item.getSnippet());
                    address.setSearch_poi_lon(item.getLatLonPoint().getLongitude() + "");
                    address.setSearch_poi_lat(item.getLatLonPoint().getLatitude() + "");
                    address.setCreat_time(System.currentTimeMillis() / 1000 + "");
                    SearchHistoryManager.getInstance().saveRouteSearchAddress(address);

                    // Holds the same title, snippet and coordinate strings as the history entry,
                    // for the route event's subscribers.
                    RouteInfoBean bean = new RouteInfoBean(item.getTitle(), item.getSnippet(),
                            item.getLatLonPoint().getLongitude() + "",
                            item.getLatLonPoint().getLatitude() + "");

                    // 如果是起点
                    if (routeType.equals("route_start")) {
                        EventBusUtil.post(new BaseEvent("route_start", bean));
                    }else{
                        EventBusUtil.post(new BaseEvent("route_end", bean));
                    }
                }

                // Finishing after the post means the chosen POI reaches the caller only through
                // the event bus.
                activity.finish();
            }
        });
    }

    public PoiSearchAdapter(Context context, List<PoiItem> datas, Activity activity, String searchType, String routeType) {
        super(context, datas);
        lastIndex = datas.size() - 1;
        this.activity = activity;
        this.searchType = searchType;
        this.routeType = routeType;
    }
}
