/*
 * Generic list adapter over a list the caller owns; each row request is forwarded to the
 * subclass's bindView, counts and items come straight from that list, and item ids are just
 * positions.
 */
package com.neusoft.denza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有数据列表，子类在 bindView 中填充条目。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    //数据列表，由调用方持有并修改，修改后调用 notifyDataSetChanged
    private List<T> mList;

    public BaseListAdapter(Context context, List<T> list) {
        this.mContext = context;
        // The inflater is built once from the context so subclasses can reuse it in every bindView
        // call.
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        // 列表为空时不显示条目
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        // No null check here: a null list makes getCount 0, so the view asks for no item.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when rows are inserted or removed and do not identify
        // an item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    /**
     * 绑定一行数据；convertView 为 null 时由子类创建。
     */
    public abstract View bindView(int position, View convertView, ViewGroup parent);
}
