/*
 * Lists saved routes as "start — end" rows, with an optional header view before them and an
 * optional footer view after them. Adapter positions map onto records this way: the header takes
 * position 0, the footer takes the last position, and record rows are shifted by one when a header
 * exists. Tapping a record updates its timestamp, saves it, posts "event_refresh_localdata" and
 * opens RouteShowActivity with a RouteData. A long press on a record asks to delete it, and
 * tapping the footer asks to clear all records. Both prompts go through showClearDialog and post
 * the same refresh event.
 */
package com.solbelio.chargingpilesdk.search.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.bean.RouteData;
import com.solbelio.chargingpilesdk.model.entity.eventbus.BaseEvent;
import com.solbelio.chargingpilesdk.model.entity.table.RouteRecord;
import com.solbelio.chargingpilesdk.repository.RouteRecordManager;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.view.activity.RouteShowActivity;
import com.solbelio.chargingpilesdk.view.adapter.base.BaseAdapter2;
import com.solbelio.chargingpilesdk.view.adapter.base.BaseViewHolder;

import java.util.List;

public class RouteRecordAdapter extends BaseAdapter2<RouteRecord> {
    /**
     * A null value means the view is absent. getItemCount, getItemViewType and onCreateViewHolder
     * all branch on it.
     */
    private View headerView, footerView;
    private Context context;
    /**
     * This is the list passed to super. Rows read it directly using the header-adjusted index.
     */
    private List<RouteRecord> records;
    /**
     * Index of the last record, fixed at construction. For an empty list it is -1.
     */
    private int lastIndex;

    public RouteRecordAdapter(Context context, List<RouteRecord> datas) {
        super(context, datas);
        lastIndex = datas.size() - 1;

        this.records = datas;
        this.context = context;
    }

    public View getFooterView() {
        return footerView;
    }

    @Override
    public int getItemCount() {
        // The count adds one row for each view that is present. For example, 3 records with both a
        // header and a footer give 5.
        if (headerView == null && footerView == null) {
            return records.size();
        } else if (headerView == null && footerView != null) {
            return records.size() + 1;
        } else if (headerView != null && footerView == null) {
            return records.size() + 1;
        } else {
            return records.size() + 2;
        }
    }

    // 0：头部，1：底部，2：普通条目
    @Override
    public int getItemViewType(int position) {
        // Header and footer types are reported only for a view that is set; every other
        // position is a normal item.
        if (headerView != null && position == 0)
            return 0;
        // With 3 records, a header and a footer, the count is 5, so position 4 reports the footer
        // type.
        if (footerView != null && position == getItemCount()-1)
            return 1;
        return 2;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Tells the RecyclerView that a row appeared at the top, which pushes the records down by
        // one.
        notifyItemInserted(0);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders wrap the supplied view instances rather than inflating a
        // layout.
        if (headerView != null && viewType == 0) return new BaseViewHolder(headerView);
        if (footerView != null && viewType == 1) return new BaseViewHolder(footerView);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.evsdk_routerecord_item, parent, false);
        return new BaseViewHolder(view);
    }


    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // getItemCount already includes the new footer here, so getItemCount() - 1 is the footer's
        // own position.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    protected void bindItem(final BaseViewHolder holder, RouteRecord typeBean, final int position) {
        // Only type 2 rows bind record data. Header rows get no binding from this method.
        if (getItemViewType(position) == 2) {
            TextView tvSearch = (TextView) holder.findView(R.id.evsdk_tv_record);

            View line = holder.findView(R.id.evsdk_line);
            // Normal rows sit after the header when one is set, so the record index is position
            // minus one then; e.g. position 3 shows records[2]. The click handlers below use pos.
            final int pos = position - (headerView != null ? 1 : 0);
            // With 3 records lastIndex is 2, so the record at pos 2 hides its divider. The else
            // branch resets recycled rows.
            if (pos == lastIndex) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }

            // Html.fromHtml renders the font tags, drawing the start name in grey and the em dash
            // plus end name in dark grey.
            String str_name1 = "<font color='#888888'>" + records.get(pos).getStart_name() + "</font>";
            String str_name2 = "<font color='#222222'>" + " — " + records.get(pos).getEnd_name() + "</font>";

            tvSearch.setText(Html.fromHtml(str_name1 + str_name2));

            RelativeLayout rlRecord = (RelativeLayout) holder.findView(R.id.evsdk_rl_route);

            rlRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //更新数据： 更新时间戳
                    records.get(pos).setCreat_time(System.currentTimeMillis()/1000+"");
                    // The record in the list is changed in place and then saved, so the stored
                    // copy gets the new epoch-seconds timestamp.
                    RouteRecordManager.getInstance().saveRouteRecord(records.get(pos));

                    // The refresh event is posted before the route screen is started.
                    EventBusUtil.post(new BaseEvent("event_refresh_localdata"));

                    // 将信息传递给路线展示界面
                    Intent intent = new Intent(context, RouteShowActivity.class);
                    // The record is converted to RouteData through toRouteData before it is placed
                    // in the intent.
                    intent.putExtra("route_data", toRouteData(records.get(pos)));
                    context.startActivity(intent);
                }
            });

            rlRecord.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Code 11 asks to delete only this record.
                    showClearDialog(11, records.get(pos));
                    // Returning true marks the long press as consumed.
                    return true;
                }
            });
        }

        // The footer listener is set again on every bind of the footer position. Code 12 takes the
        // clear-all branch.
        if (getItemViewType(position) == 1) {
            getFooterView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showClearDialog(12, typeBean);
                }
            });
        }
    }

    // 11：删除单条记录，其他：清空全部记录
    private void showClearDialog(final int type, final RouteRecord record) {
        // The dialog is built on the stored context. The androidx AlertDialog requires that
        // context to carry an AppCompat theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        if (type == 11) {
            builder.setMessage(context.getResources().getString(R.string.evsdk_sure_clear_single_history_list));
        } else {
            builder.setMessage(context.getResources().getString(R.string.evsdk_sure_clear_history_list));
        }

        // Back presses and outside taps cannot dismiss the dialog; one of its buttons must be
        // pressed.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Code 11 deletes the one record. Any other code clears all route records.
                if (type == 11) {
                    RouteRecordManager.getInstance().deleteRouteRecord(record);
                } else {
                    RouteRecordManager.getInstance().clearRouteRecords();
                }
                // The adapter does not edit records itself. The visible list changes only if a
                // subscriber to this event reloads it.
                EventBusUtil.post(new BaseEvent("event_refresh_localdata"));
            }
        });

        // A null listener means the negative button only dismisses the dialog.
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * Passes the start name and coordinate fields, then the end name and coordinate fields, to
     * RouteData in that order.
     */
    private RouteData toRouteData(RouteRecord record){
        return new RouteData(record.getStart_name(),record.getStart_poi_jing(),record.getStart_poi_wei(),
                record.getEnd_name(),record.getEnd_poi_jing(),record.getEnd_poi_wei());
    }
}
