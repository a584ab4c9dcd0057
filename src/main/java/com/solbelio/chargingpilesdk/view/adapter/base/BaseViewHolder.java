package com.solbelio.chargingpilesdk.view.adapter.base;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;

/**
 * A ViewHolder describes an item view and metadata about its place within the RecyclerView.
 * findView() caches the looked-up child views.
 */

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = BaseViewHolder.class.getSimpleName();
    private SparseArray<View> viewCache = null;

    public BaseViewHolder(View itemView) {
        super(itemView);
        viewCache = new SparseArray<>();
    }

    /**
     * Each id is looked up once and then served from the cache. A missing id is logged and returns
     * null without being cached, so every later call searches again. The cast is unchecked, so a
     * wrong target type fails at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = viewCache.get(viewId);
        if (view != null) {
            return (T) view;
        }

        view = itemView.findViewById(viewId);
        if (view == null) {
            LogUtils.e(TAG, "no view that id is " + viewId);
            return null;
        }
        viewCache.put(viewId, view);
        return (T) view;
    }

}
