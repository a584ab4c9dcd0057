/*
 * Wraps an inner adapter and places header rows before its items and footer rows after them.
 * Adapter positions run through headers first (0 to headerCount-1), then the inner items shifted
 * by headerCount, then footers. Each header is stored under its own view type, starting at
 * 1000000, as a one-entry map from a layout resource id to a data object. onCreateViewHolder
 * inflates a header from that layout, and onBindViewHolder passes it to the subclass's bindItem.
 * Footers wrap a stored View and are never bound. Grid and staggered layouts are made to give
 * headers and footers the full row width.
 */
package com.solbelio.chargingpilesdk.adapter.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each key is a header view type; each value maps that header's layout resource id to its
     * data.
     */
    private SparseArrayCompat<SparseArrayCompat> headers = new SparseArrayCompat<>();
    private SparseArrayCompat<View> footers = new SparseArrayCompat<>();

    protected RecyclerView.Adapter innerAdapter;

    public HeaderFooterAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
    }

    private int getInnerItemCount() {
        return innerAdapter != null ? innerAdapter.getItemCount() : 0;
    }

    @Override
    public int getItemCount() {
        return getInnerItemCount() + getHeaderCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // Header keys are 1000000 plus their insertion index, so the key at index i is
            // 1000000+i. For example, position 0 yields view type 1000000.
            return headers.keyAt(position);
        } else if (isFooterPosition(position)) {
            // With 2 headers and 5 inner items, position 8 maps to footer index 8-2-5 = 1.
            return footers.keyAt(position - getHeaderCount() - getInnerItemCount());
        } else {
            // With 2 headers, position 3 reaches the inner adapter as its position 1.
            return innerAdapter.getItemViewType(position - getHeaderCount());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        innerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup originSizeLookup = gridManager.getSpanSizeLookup();
            // The replacement lookup gives headers and footers all spans and sends every other
            // position to the previous lookup, or to 1 if there was none.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    if (headers.get(viewType) != null)
                        return gridManager.getSpanCount();
                    else if (footers.get(viewType) != null)
                        return gridManager.getSpanCount();
                    if (originSizeLookup != null)
                        return originSizeLookup.getSpanSize(position);
                    return 1;
                }
            });
            gridManager.setSpanCount(gridManager.getSpanCount());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            // The header map's only key is the layout id; it is passed to bindItem as resource,
            // together with its data. The cast holds because onCreateViewHolder builds header
            // holders as CommonViewHolder.
            int code = headers.get(getItemViewType(position)).keyAt(0);
            this.bindItem(
                    (CommonViewHolder) holder,
                    position,
                    code,
                    headers.get(getItemViewType(position)).get(code)
            );
            return;
        }
        // Footer views arrive already built, so there is nothing to bind for them.
        if (isFooterPosition(position))
            return;
        // The header offset is removed so the inner adapter sees its own 0-based positions.
        position = position - getHeaderCount();
        innerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headers.get(viewType) != null) {
            // A fresh view is inflated each time, from the layout id stored as the header map's
            // key; the holder's position is set to -1.
            return CommonViewHolder.get(
                    parent.getContext(),
                    null,
                    parent,
                    headers.get(viewType).keyAt(0),
                    -1
            );
        }
        if (footers.get(viewType) != null) {
            return new CommonViewHolder(parent.getContext(), footers.get(viewType));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    public int getFooterCount() {
        return footers.size();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public boolean isFooterPosition(int position) {
        // A position is a footer once it has passed all headers and inner items; with 2 headers
        // and 5 items, that is position 7 and above.
        return position >= getHeaderCount() + getInnerItemCount();
    }

    public boolean isHeaderPosition(int position) {
        return getHeaderCount() > position;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Attach events for every holder, including header and footer holders, are forwarded to
        // the inner adapter first.
        innerAdapter.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Under StaggeredGridLayoutManager, headers and footers are set to span every column.
            if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                params.setFullSpan(true);
            }
        }
    }

    /**
     * Subclasses fill a header row here; resource is the header's layout id and data is the object
     * it was added with.
     */
    protected abstract void bindItem(CommonViewHolder holder, int position, int resource, Object data);

    /**
     * Each call takes the next consecutive view type, so the third header added gets 1000002.
     * Neither this method nor setHeader notifies the adapter of the change.
     */
    public void addHeader(int resId, Object data) {
        SparseArrayCompat<Object> html = new SparseArrayCompat<>();
        html.put(resId, data);
        // 头部的viewType从1000000开始
        headers.put(1000000 + headers.size(), html);
    }

    public void setHeader(int index, int resId, Object data) {
        // An index that is in range replaces the header at that index and keeps its view type; an
        // index at or past the end appends, so setHeader(5, ...) with 2 headers adds one with view
        // type 1000002.
        if (headers.size() > index) {
            SparseArrayCompat<Object> html = new SparseArrayCompat<>();
            html.put(resId, data);
            headers.setValueAt(index, html);
        } else if (headers.size() == index) {
            addHeader(resId, data);
        } else {
            addHeader(resId, data);
        }
    }
}
