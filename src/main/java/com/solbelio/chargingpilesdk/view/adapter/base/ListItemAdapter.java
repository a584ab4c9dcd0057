/*
 * Generic RecyclerView adapter that builds every row from one layout id through CommonViewHolder
 * and leaves per-row binding to subclasses through bindItem. For each row, onBindViewHolder
 * records the position in the holder, wires click and long-click on the row's root view to an
 * optional ItemListener, then calls bindItem. The first parent seen in onCreateViewHolder is kept
 * and passed to the listener callbacks. setItems replaces the contents and refreshes the whole
 * list.
 */
package com.solbelio.chargingpilesdk.view.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solbelio.chargingpilesdk.adapter.base.CommonViewHolder;
import com.solbelio.chargingpilesdk.adapter.base.ItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter base class
 */

public abstract class ListItemAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    protected Context context;
    protected List<T> items;
    protected int layoutId;
    protected ViewGroup parent;

    private ItemListener listener;

    public ListItemAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.items = items;
    }

    /**
     * Binds one item to its holder
     */
    public abstract void bindItem(CommonViewHolder holder, T item);

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before data arrives.
        return (items != null ? items.size() : 0);
    }

    protected int getPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder viewHolder =
                CommonViewHolder.get(context, null, parent, layoutId, -1);
        // Only the first parent is kept, and later parents leave it unchanged; it stays null until
        // the first holder is created.
        if (this.parent == null) {
            this.parent = parent;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        holder.bindPosition(position);
        setItemClickListeners(position, holder);
        bindItem(holder, items.get(position));
    }

    /**
     * Listeners are skipped for view types that isItemEnabled rejects, and the base version
     * accepts all. The click handler uses the position captured at bind time, while the long-click
     * handler reads the holder's current adapter position.
     */
    protected void setItemClickListeners(final int position, final CommonViewHolder holder) {
        if (!isItemEnabled(getItemViewType(position))) {
            return;
        }

        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(parent, v, items.get(position), position);
                }
            }
        });

        holder.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    int position = getPosition(holder);
                    return listener.onItemLongClick(parent, v, items.get(position), position);
                }
                return false;
            }
        });
    }

    public void setItems(List<T> items) {
        if (this.items != null) {
            if (items != null) {
                // Copying before clearing keeps the data when the caller passes this adapter's own
                // list, because clearing first would empty the source too. A null argument empties
                // the list, and if no list existed yet the argument is adopted as is.
                List<T> list = new ArrayList<>();
                list.addAll(items);
                this.items.clear();
                this.items.addAll(list);
            } else {
                this.items.clear();
            }
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    protected boolean isItemEnabled(int viewType) {
        return true;
    }
}
