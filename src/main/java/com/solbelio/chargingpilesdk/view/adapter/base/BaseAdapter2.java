/*
 * Base RecyclerView adapter that keeps one mutable item list and counts rows by its size. Each
 * bind is routed through convert to bindItem, and both are empty unless a subclass overrides one
 * of them. The list given to the constructor is kept as it is, so setItems, appendItems and clear
 * also change the caller's list. Every change ends with a full notifyDataSetChanged.
 */
package com.solbelio.chargingpilesdk.view.adapter.base;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter 基类：子类在 onCreateViewHolder 填充布局，在 bindItem（或 convert）绑定一行
 */
public abstract class BaseAdapter2<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    protected List<T> items;

    public BaseAdapter2(Context context, List<T> items) {
        this.context = context;
        // A null list becomes an empty ArrayList, so size() and the mutators never meet null.
        this.items = items != null ? items : new ArrayList<T>();
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** 超出数据的行（页脚）得到 null */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        T item = position < items.size() ? items.get(position) : null;
        convert(holder, item, position);
    }

    /** 绑定一行，默认交给 bindItem */
    protected void convert(BaseViewHolder holder, T item, int position) {
        bindItem(holder, item, position);
    }

    protected void bindItem(BaseViewHolder holder, T item, int position) {
    }

    /** 换成新数据 */
    public void setItems(List<T> newItems) {
        // Copying first keeps the data when newItems is the same list as items, because clear()
        // would otherwise empty it before addAll runs. A null newItems throws here.
        List<T> copy = new ArrayList<>(newItems);
        items.clear();
        items.addAll(copy);
        notifyDataSetChanged();
    }

    /** 追加到末尾 */
    public void appendItems(List<T> moreItems) {
        items.addAll(moreItems);
        notifyDataSetChanged();
    }

    /** 清空 */
    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    /** 同 clearData */
    public void clear() {
        clearData();
    }
}
