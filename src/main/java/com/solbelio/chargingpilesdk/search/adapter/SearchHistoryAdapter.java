/*
 * Lists saved search addresses with name and address lines, and can add one footer row after them.
 * A tap on a record saves it again through SearchHistoryManager, posts an "event_search" event
 * with the record and finishes the activity. A long press asks before deleting that one record. A
 * tap on the footer asks before clearing all records. Either confirmation changes storage and then
 * posts "event_refresh_localdata"; the adapter's own list is left as is. The footer changes the
 * item count and view type, so getItemCount, getItemViewType and onCreateViewHolder must agree on
 * it: type 1 is the footer and type 2 a record.
 */
package com.solbelio.chargingpilesdk.search.adapter;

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
import com.solbelio.chargingpilesdk.model.entity.eventbus.BaseEvent;
import com.solbelio.chargingpilesdk.model.entity.table.SearchAddress;
import com.solbelio.chargingpilesdk.repository.SearchHistoryManager;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.view.adapter.base.BaseAdapter2;
import com.solbelio.chargingpilesdk.view.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 搜索记录
 */
public class SearchHistoryAdapter extends BaseAdapter2<SearchAddress> {
    private Context context;
    private Activity activity;
    private View footerView;
    /**
     * Index of the last record at construction, used to hide that row's divider. It is not
     * recalculated if the list later changes, and an empty list gives -1, which matches no row.
     */
    private int lastPosition;
    /**
     * The same list is given to the base adapter, so the count here and the items bound there come
     * from one source.
     */
    private List<SearchAddress> searchAddresses;

    public SearchHistoryAdapter(Context context, List<SearchAddress> searchAddresses, Activity activity) {
        super(context, searchAddresses);
        lastPosition = searchAddresses.size() - 1;
        this.searchAddresses = searchAddresses;
        this.context = context;
        this.activity = activity;
    }


    public View getFooterView() {
        return footerView;
    }


    /**
     * The footer adds one row after the records, e.g. 3 records plus a footer give 4.
     */
    @Override
    public int getItemCount() {
        if (footerView == null) {
            return searchAddresses.size();
        }
        return searchAddresses.size() + 1;
    }

    /**
     * With a footer, only the last position is type 1; e.g. 3 records plus a footer give position
     * 3 type 1 and positions 0 to 2 type 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (footerView == null) {
            return 2;
        }
        if (position == getItemCount() - 1) {
            return 1;
        }
        return 2;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The one footer view instance becomes the holder's view; a plain record layout is
        // inflated for every other type.
        if (footerView != null && viewType == 1) {
            return new BaseViewHolder(footerView);
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.evsdk_item_search, parent, false);
        return new BaseViewHolder(view);
    }

    /**
     * getItemCount already includes the footer once it is set, so the last index is where it was
     * inserted.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final SearchAddress item, final int position) {
        // Record rows get text, a divider and listeners; the footer row only gets its click
        // listener below.
        if (getItemViewType(position) == 2) {
            TextView tv_name = (TextView) baseViewHolder.findView(R.id.evsdk_search_name);
            TextView tv_address = (TextView) baseViewHolder.findView(R.id.evsdk_search_address);
            tv_name.setText(item.getSearch_name());
            tv_address.setText(item.getSearch_address());
            //line
            View search_line = baseViewHolder.findView(R.id.evsdk_line);
            if (position == lastPosition) {
                search_line.setVisibility(View.GONE);
            } else {
                search_line.setVisibility(View.VISIBLE);
            }

            RelativeLayout search_layout = (RelativeLayout) baseViewHolder.findView(R.id.evsdk_serach_layout);
            search_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record is saved again before it is posted, then the search screen
                    // closes.
                    SearchHistoryManager.getInstance().saveSearchAddress(item);
                    EventBusUtil.post(new BaseEvent("event_search", item));
                    activity.finish();
                }
            });
            search_layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // 11: delete this record
                    showConfirmDialog(11, item);
                    // Returning true reports the long press as consumed, so no click follows.
                    return true;
                }
            });
        }

        if (getItemViewType(position) == 1) {
            // The item argument is not used by the clear-all branch of showConfirmDialog.
            getFooterView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 12: clear all records
                    showConfirmDialog(12, item);
                }
            });
        }
    }


    /**
     * Type 11 deletes the given record and any other type clears all records. In both cases the
     * refresh event is sent only after the positive button is pressed.
     */
    private void showConfirmDialog(final int type, final SearchAddress item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        if (type == 11) {
            builder.setMessage("删除该条历史记录？");
        } else {
            builder.setMessage("确定清空历史记录？");
        }
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (type == 11) {
                    SearchHistoryManager.getInstance().deleteSearchAddress(item);
                } else {
                    SearchHistoryManager.getInstance().clearSearchAddresses();
                }
                EventBusUtil.post(new BaseEvent("event_refresh_localdata"));
            }
        });
        // A null listener means "取消" just dismisses the dialog, and nothing is deleted.
        builder.setNegativeButton("取消", null);
        AlertDialog alert = builder.create();
        alert.show();
    }


}
