/*
 * Calls onLoadMore while the user scrolls down (dy > 0) and the last adapter item is fully
 * visible. The layout manager is cast to LinearLayoutManager, which also covers GridLayoutManager.
 * It fires on every such scroll event, so the implementation must absorb repeated calls.
 */
package com.solbelio.chargingpilesdk.view.adapter.base;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 利用LinearLayoutManager.findLastCompletelyVisibleItemPosition()找出最后一个完全展示的项
 * 将这个位置跟getItemCount()-1位置比较
 * 相等表示最后一项完全显示了，就加载更多
 */

public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager layoutManager =
                (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager.findLastCompletelyVisibleItemPosition()
                == (layoutManager.getItemCount() - 1)
                && dy > 0) {
            // Load more item
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
