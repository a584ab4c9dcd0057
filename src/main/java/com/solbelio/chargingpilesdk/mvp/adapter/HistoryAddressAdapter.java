package com.solbelio.chargingpilesdk.mvp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.bean.RouteInfoBean;
import com.solbelio.chargingpilesdk.model.entity.eventbus.BaseEvent;
import com.solbelio.chargingpilesdk.model.entity.table.RouteSearchAddress;
import com.solbelio.chargingpilesdk.repository.SearchHistoryManager;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.view.adapter.base.BaseAdapter2;
import com.solbelio.chargingpilesdk.view.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Route search history with an optional footer. A tap picks the saved address as the route start
 * or end, a long press deletes one entry and the footer clears all.
 */
public class HistoryAddressAdapter extends BaseAdapter2<RouteSearchAddress> {
    private View headerView, footerView;
    private Context context;
    private List<RouteSearchAddress> searchAddresses;
    private int lastIndex;
    private Activity activity;
    private String routeType;

    public HistoryAddressAdapter(Context context, List<RouteSearchAddress> datas, Activity activity, String routeType) {
        super(context, datas);
        // lastIndex is fixed from the list passed in. Here it is compared with the raw position,
        // because items are not shifted by a header row.
        lastIndex = datas.size() - 1;

        this.searchAddresses = datas;
        this.context = context;
        this.activity = activity;
        this.routeType = routeType;
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * Same rule as the record list: entries plus one slot per header or footer that is set.
     */
    @Override
    public int getItemCount() {
        if (headerView == null && footerView == null) {
            return searchAddresses.size();
        } else if (headerView == null && footerView != null) {
            return searchAddresses.size() + 1;
        } else if (headerView != null && footerView == null) {
            return searchAddresses.size() + 1;
        } else {
            return searchAddresses.size() + 2;
        }
    }

    // 1：底部，2：普通条目
    @Override
    public int getItemViewType(int position) {
        // Once either header or footer is set, the last position is the footer type and every
        // other position, including 0, stays normal.
        if (headerView == null && footerView == null) {
            return 2;
        } else {
            if (position == getItemCount() - 1)
                return 1;
            return 2;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the footer gets its own holder; every other type inflates the search item layout.
        if (footerView != null && viewType == 1) return new BaseViewHolder(footerView);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.evsdk_item_search, parent, false);
        return new BaseViewHolder(view);
    }


    public void addFooterView(View footerView) {
        this.footerView = footerView;
        // The footer is announced after the count already includes it.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, final RouteSearchAddress typeBean, final int position) {
        if (getItemViewType(position) == 2) {
            TextView tv_name = (TextView) holder.findView(R.id.evsdk_search_name);
            TextView tv_address = (TextView) holder.findView(R.id.evsdk_search_address);
            tv_name.setText(typeBean.getSearch_name());
            tv_address.setText(typeBean.getSearch_address());

            View line = holder.findView(R.id.evsdk_line);
            // With 4 entries and a footer, positions 0–3 are entries, position 3 hides its divider
            // and position 4 is the footer.
            if (position == lastIndex) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }

            RelativeLayout rlSearch = (RelativeLayout) holder.findView(R.id.evsdk_serach_layout);

            rlSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped entry is saved again as it is; its creat_time is not reset here.
                    SearchHistoryManager.getInstance().saveRouteSearchAddress(typeBean);

                    RouteInfoBean bean = new RouteInfoBean(
                            typeBean.getSearch_name(),
                            typeBean.getSearch_address(),
                            typeBean.getSearch_poi_lon(),
                            typeBean.getSearch_poi_lat());

                    // 如果是起点
                    if (routeType.equals("route_start")) {
                        // Any routeType other than "route_start" posts as the end point. Unlike
                        // RoutePoiAdapter, no FinishEvent is posted, and only this activity
                        // finishes.
                        EventBusUtil.post(new BaseEvent("route_start", bean));
                    }else{
                        EventBusUtil.post(new BaseEvent("route_end", bean));
                    }

                    activity.finish();
                }
            });

            rlSearch.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showClearDialog(11, typeBean);
                    // Returning true marks the long press as consumed.
                    return true;
                }
            });
        }

        if (getItemViewType(position) == 1) {
            getFooterView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The footer passes its own row's item; the clear-all branch does not use it.
                    showClearDialog(12, typeBean);
                }
            });
        }
    }

    // 11：删除单条记录，其他：清空全部记录
    private void showClearDialog(final int type, final RouteSearchAddress address) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        if (type == 11) {
            builder.setMessage("删除该条历史记录？");
        } else {
            builder.setMessage("确定清空历史记录？");
        }
        // The dialog cannot be cancelled; the refresh below is posted only on confirm.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type == 11) {
                    SearchHistoryManager.getInstance().deleteRouteSearchAddress(address);
                } else {
                    SearchHistoryManager.getInstance().clearRouteSearchAddresses();
                }
                EventBusUtil.post(new BaseEvent("event_refresh_localdata"));
            }
        });

        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

}
