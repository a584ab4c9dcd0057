/*
 * Draws a divider line between the items of a linear RecyclerView, using the drawable that the
 * context's theme supplies for android.R.attr.listDivider. getItemOffsets reserves the divider's
 * intrinsic size after each item, below it when vertical or to its right when horizontal. onDraw
 * then paints the drawable into that gap for every attached child. The vertical path skips the
 * item at adapter position 1, but its gap is still reserved. Both methods are the three-argument
 * overloads, which RecyclerView's default four-argument versions delegate to.
 */
package com.solbelio.chargingpilesdk.adapter.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider};
    protected Drawable divider;
    private int orientation;

    public DividerItemDecoration(Context ctx, int orientation) {
        final TypedArray a = ctx.obtainStyledAttributes(ATTRS);
        // The theme must define listDivider; a null drawable here would make the later
        // getIntrinsicHeight and getIntrinsicWidth calls throw.
        divider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only LinearLayoutManager.HORIZONTAL and VERTICAL are accepted, so onDraw and
        // getItemOffsets only ever see one of these two values.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;

    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(canvas, parent);
        } else {
            drawHorizontal(canvas, parent);
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // A divider 2px tall gives every item a 2px gap below it, which drawVertical then
            // fills.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    public void drawVertical(Canvas canvas, RecyclerView parent) {
        // The line spans the parent's width minus its horizontal padding, so it lines up with the
        // padded content.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // 第二个子项下方不画分割线
            if (parent.getChildAdapterPosition(parent.getChildAt(i)) == 1){
                continue;
            }
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just past the child's bottom margin, which is where the offset
            // added in getItemOffsets begins.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);

        }
    }

    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // As in the vertical case, the bar begins after the child's right margin and is as
            // wide as the drawable's intrinsic width.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }

    }
}
