/*
 * Draws group headers in a RecyclerView of index entities. titleAt turns an adapter position into
 * a data index by subtracting headerViewCount. It reports a header only where the index tag from
 * IndexDataHelper differs from the previous item's tag. getItemOffsets reserves titleHeight above
 * those rows, and onDraw paints the bar and tag text into that gap for each visible child. Headers
 * follow whatever list is held, so setData must be called when the adapter switches to a new list.
 */
package com.solbelio.chargingpilesdk.library.indexlib.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solbelio.chargingpilesdk.library.indexlib.bean.IndexEntity;
import com.solbelio.chargingpilesdk.other.indexlib.helper.IndexDataHelper;

import java.util.List;

/**
 * 列表的分组标题：每组第一项上方画一条带索引字的标题栏。列表前 headerViewCount 行不属于数据
 */
public class IndexDecoration extends RecyclerView.ItemDecoration {

    private List<? extends IndexEntity> data;
    private int titleHeight;
    private int titleBackgroundColor = Color.LTGRAY;
    private int headerViewCount;
    private Paint backgroundPaint = new Paint();
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect textBounds = new Rect();
    private int textPaddingLeft;

    public IndexDecoration(Context context, List<? extends IndexEntity> data) {
        this.data = data;
        float density = context.getResources().getDisplayMetrics().density;
        // A 28dp bar, e.g. 84 px at density 3; text padding and size scale with density the same
        // way.
        titleHeight = (int) (28 * density);
        textPaddingLeft = (int) (12 * density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(14 * density);
    }

    public IndexDecoration setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
        return this;
    }

    public IndexDecoration setTitleBackgroundColor(int color) {
        this.titleBackgroundColor = color;
        return this;
    }

    /**
     * Takes pixels and replaces the density-scaled default text size.
     */
    public IndexDecoration setTitleTextSize(int textSize) {
        textPaint.setTextSize(textSize);
        return this;
    }

    public IndexDecoration setTitleTextColor(int color) {
        textPaint.setColor(color);
        return this;
    }

    public IndexDecoration setHeaderViewCount(int headerViewCount) {
        this.headerViewCount = headerViewCount;
        return this;
    }

    public void setData(List<? extends IndexEntity> data) {
        this.data = data;
    }

    /**
     * 这一行的数据开始一个新组时返回组的索引字，否则 null
     */
    private String titleAt(int position) {
        // e.g. with headerViewCount 1, adapter position 1 maps to data index 0.
        int index = position - headerViewCount;
        // Header rows, NO_POSITION (-1) and positions past the data all get no header.
        if (data == null || index < 0 || index >= data.size()) {
            return null;
        }
        String tag = IndexDataHelper.getIndexTag(data.get(index));
        // The first item always opens a group; later items open one only when their tag differs
        // from the previous item's.
        if (index == 0 || !tag.equals(IndexDataHelper.getIndexTag(data.get(index - 1)))) {
            return tag;
        }
        return null;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (titleAt(position) != null) {
            // Only the top inset changes, leaving room for the bar that onDraw paints.
            outRect.set(0, titleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The colour is set at draw time, so setTitleBackgroundColor takes effect on the next
        // draw.
        backgroundPaint.setColor(titleBackgroundColor);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            String title = titleAt(parent.getChildAdapterPosition(child));
            if (title == null) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar sits directly above the child's top margin, inside the inset reserved by
            // getItemOffsets.
            int bottom = child.getTop() - params.topMargin;
            int top = bottom - titleHeight;
            c.drawRect(left, top, right, bottom, backgroundPaint);
            textPaint.getTextBounds(title, 0, title.length(), textBounds);
            // The baseline is placed half the spare height above the bottom; e.g. a height of 84
            // and text 30 tall put it 27 px above the bottom.
            c.drawText(title, left + textPaddingLeft, bottom - (titleHeight - textBounds.height()) / 2f, textPaint);
        }
    }
}
