/*
 * Wraps one RecyclerView item view and caches its child views by id, so repeated lookups skip
 * findViewById. The static get either inflates a new item view and builds a holder that stores
 * itself as that view's tag, or recovers the holder from a recycled view's tag and updates its
 * position. The chained setters resolve their target through the same cache.
 */
package com.solbelio.chargingpilesdk.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class CommonViewHolder extends RecyclerView.ViewHolder{

    private SparseArray<View> views;
    private View rootView;
    private int position;

    /**
     * 得到一个CommonViewHolder
     *
     * @param context
     * @param convertView 当前的复用view
     * @param parent 父容器
     * @param layoutId 当前要布局的layout
     * @param position 当前的item位置
     * @return CommonViewHolder
     */
    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        CommonViewHolder holder;
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new CommonViewHolder(context, itemView, parent, position);
        } else {
            // This only works for views built by the four-argument constructor, because only that
            // constructor sets the holder as the tag.
            holder = (CommonViewHolder) convertView.getTag();
            holder.position = position;
        }

        return holder;
    }

    // 空实现
    public void bindPosition(int position) {
    }

    public CommonViewHolder(Context context, View itemView, ViewGroup parent, int position) {
        super(itemView);
        this.rootView = itemView;
        this.views = new SparseArray<View>();
        // Storing the holder as the tag is what lets get recover it later from a reused
        // convertView.
        this.rootView.setTag(this);
    }

    /**
     * This constructor sets no tag, so a view built here cannot later be passed to get as
     * convertView.
     */
    public CommonViewHolder(Context context, View view) {
        super(view);
        rootView = view;
        views = new SparseArray<View>();
    }

    /**
     * 根据id获得控件，并做了缓存操作
     *
     * @param viewId 控件id
     * @param <T> View或View的继承类
     * @return 强转后的控件
     */
    public <T extends View> T findView(int viewId) {
        // The first lookup of an id searches the tree and stores the result; later calls for the
        // same id read the cache.
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so if T does not match the real view type, the ClassCastException
        // appears at the caller's assignment.
        return (T) view;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * This returns this so calls can be chained; an id that is missing from the layout makes
     * findView return null and setText throw.
     */
    public CommonViewHolder setText2(int viewId, String text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    public CommonViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
