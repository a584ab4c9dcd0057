/*
 * Adds one footer row after the rows of BaseAdapter2; the footer shows load-more progress or an
 * end marker. getItemCount reports one extra row and getItemViewType marks that last row as type
 * 2. onCreateViewHolder inflates the footer layout for type 2 and passes other types to
 * createItemViewHolder. convert styles the footer from loadMoreState or hands normal rows to
 * bindItemViewHolder, and setLoadMoreState changes the state and redraws.
 */
package com.solbelio.chargingpilesdk.view.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbelio.chargingpilesdk.R;

import java.util.List;

/**
 * 上拉加载的RecyclerView adapter基类
 */

public abstract class LoadMoreBaseAdapter<T> extends BaseAdapter2<T> {

    // 1: 加载中, 2: 默认, 3: 已到底
    private int loadMoreState = 2;

    public LoadMoreBaseAdapter(Context context, List<T> items) {
        super(context, items);
    }

    @Override
    protected void convert(BaseViewHolder holder, T item, int position) {
        // Type 2 is the footer, and its item argument is not used.
        if (holder.getItemViewType() == 2) { //footerView
            ProgressBar pb_loading = holder.findView(R.id.pb_loading);
            TextView tv_loading = holder.findView(R.id.tv_loading);
            LinearLayout ll_end = holder.findView(R.id.ll_end);
            // State 2 hides the spinner and text but keeps their space (INVISIBLE), and state 1
            // shows them. State 3 removes them and shows the end row. Any other value leaves the
            // visibilities as they were.
            switch (loadMoreState) {
                case 2:
                    pb_loading.setVisibility(View.INVISIBLE);
                    tv_loading.setVisibility(View.INVISIBLE);
                    ll_end.setVisibility(View.GONE);
                    break;
                case 1:
                    pb_loading.setVisibility(View.VISIBLE);
                    tv_loading.setVisibility(View.VISIBLE);
                    ll_end.setVisibility(View.GONE);
                    break;
                case 3:
                    pb_loading.setVisibility(View.GONE);
                    tv_loading.setVisibility(View.GONE);
                    ll_end.setVisibility(View.VISIBLE);
                default:
                    break;
            }
        } else { // other item
            bindItemViewHolder(holder, item, position);
        }
    }

    protected abstract BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindItemViewHolder(BaseViewHolder holder, T item, int position);

    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // When BaseAdapter2 reports 5 rows, the count is 6, so position 5 (5 + 1 == 6) is the
        // footer and positions 0 to 4 are type 1. When it reports 0 rows, position 0 is the
        // footer.
        if (position + 1 == getItemCount()) { //last one item
            return 2; //footerView type
        }
        return 1; //normal item type
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // In a grid the footer takes every span so it fills a whole row, and other rows take
            // one span each.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == 2 //footerView
                            ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) { //footerView
            View loadMoreView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.evsdk_item_load_more_footer, parent, false);
            return new BaseViewHolder(loadMoreView);
        }
        return createItemViewHolder(parent, viewType);
    }

    public void setLoadMoreState(View view, int state) {
        loadMoreState = state;
        // The refresh is posted to the given view's message queue rather than run directly. It
        // therefore runs after the current callback, such as a scroll callback, has returned.
        view.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }
}
