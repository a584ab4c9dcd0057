/*
 * Lays out its first child as content and the rest side by side beyond its own right edge, then
 * scrolls itself horizontally to reveal them. A drag recognized in onInterceptTouchEvent or
 * onTouchEvent moves the scroll directly, clamped between 0 and the total menu width. Release
 * settles it open or closed through a Scroller that computeScroll advances frame by frame. A
 * static weak reference shared by every instance records the open item, so opening or starting to
 * drag one item closes the previous one. mMenuWidth is set in onMeasure, and dragging is refused
 * while it is 0.
 */
package com.neusoft.denza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.lang.ref.WeakReference;

/**
 * 侧滑条目：第一个子View是内容，占满宽度；其余子View依次排在内容右侧作为菜单，
 * 左滑露出。菜单与内容同高。同一时间只有一个条目展开，展开时点内容部分先收起。
 */
public class SwipeItemLayout extends ViewGroup {

    /**
     * Scroller duration in milliseconds for both opening and closing.
     */
    private static final int ANIM_DURATION = 250;

    // 当前展开的条目
    private static WeakReference<SwipeItemLayout> sOpenedItem;

    private boolean mSwipeEnable = true;
    // 菜单总宽度
    private int mMenuWidth;
    private Scroller mScroller;
    private int mTouchSlop;
    private float mDownX, mDownY, mLastX;
    private boolean mDragging;
    // 展开时按在内容部分，松手收起
    private boolean mTapToClose;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The Scroller only computes offsets; computeScroll applies them to this view's scroll
        // position.
        mScroller = new Scroller(context);
        // Movement must exceed this system slop before a drag starts, so small jitters during a
        // tap stay clicks.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 是否允许侧滑，关闭时已展开的立即收起
     */
    public void setSwipeEnable(boolean enable) {
        mSwipeEnable = enable;
        if (!enable) {
            // Closing without animation clears any open state at once, so a disabled item cannot
            // be left half open.
            quickClose();
        }
    }

    /**
     * 不带动画立即收起
     */
    public void quickClose() {
        // The running animation is stopped first; otherwise the next computeScroll would move the
        // item back away from 0.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        scrollTo(0, 0);
        // Clears the shared record only if it points to this item, leaving another open item
        // registered.
        if (sOpenedItem != null && sOpenedItem.get() == this) {
            sOpenedItem = null;
        }
    }

    private void smoothOpen() {
        SwipeItemLayout opened = sOpenedItem == null ? null : sOpenedItem.get();
        // Closes the previously open item before this one registers itself, keeping at most one
        // open.
        if (opened != null && opened != this) {
            opened.smoothClose();
        }
        sOpenedItem = new WeakReference<SwipeItemLayout>(this);
        smoothScrollTo(mMenuWidth);
    }

    private void smoothClose() {
        if (sOpenedItem != null && sOpenedItem.get() == this) {
            sOpenedItem = null;
        }
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        // Animates from the current offset, so the distance is the difference: at scrollX 40
        // opening to 120, dx is 80.
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, ANIM_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Returns false once the Scroller has finished, which ends the redraw chain started by
        // postInvalidateOnAnimation.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        // With no children the size is just the padding, resolved against the parent's
        // constraints.
        if (count == 0) {
            setMeasuredDimension(resolveSize(paddingH, widthMeasureSpec),
                    resolveSize(paddingV, heightMeasureSpec));
            return;
        }
        View content = getChildAt(0);
        MarginLayoutParams clp = (MarginLayoutParams) content.getLayoutParams();
        // The content alone decides this layout's size; the menus do not add to its width.
        measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
        int width = resolveSize(content.getMeasuredWidth() + clp.leftMargin + clp.rightMargin + paddingH,
                widthMeasureSpec);
        int height = resolveSize(content.getMeasuredHeight() + clp.topMargin + clp.bottomMargin + paddingV,
                heightMeasureSpec);

        mMenuWidth = 0;
        for (int i = 1; i < count; i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == View.GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
            // A menu with a fixed width gets exactly that width; match_parent or wrap_content is
            // measured at most as wide as this layout.
            int widthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            // Menus are forced to the layout's inner height minus their own margins: height 100,
            // padding 10 and margins 5 + 5 gives 80; never below 0.
            int menuHeight = Math.max(0, height - paddingV - lp.topMargin - lp.bottomMargin);
            menu.measure(widthSpec, MeasureSpec.makeMeasureSpec(menuHeight, MeasureSpec.EXACTLY));
            // GONE menus are skipped, so they neither take space nor count toward how far the item
            // can open.
            mMenuWidth += menu.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        View content = getChildAt(0);
        MarginLayoutParams clp = (MarginLayoutParams) content.getLayoutParams();
        // Only left and top margins place the content; its right margin counts only in the
        // measured width.
        int left = getPaddingLeft() + clp.leftMargin;
        int top = getPaddingTop() + clp.topMargin;
        content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());

        // 菜单从本视图右边缘之外开始排
        int x = r - l;
        // Example: width 300, menus 80 and 60 wide with no margins land at 300-380 and 380-440, so
        // mMenuWidth is 140 and scrollX 140 reveals both.
        for (int i = 1; i < count; i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == View.GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
            x += lp.leftMargin;
            int menuTop = getPaddingTop() + lp.topMargin;
            menu.layout(x, menuTop, x + menu.getMeasuredWidth(), menuTop + menu.getMeasuredHeight());
            x += menu.getMeasuredWidth() + lp.rightMargin;
        }
        // 菜单变窄时不让内容停在超出的位置
        if (getScrollX() > mMenuWidth) {
            // The item stays fully open at the new, smaller menu width.
            scrollTo(mMenuWidth, 0);
        }
    }

    private boolean startDrag(MotionEvent ev) {
        // Disabled items and items with no visible menus never start a drag.
        if (!mSwipeEnable || mMenuWidth == 0) {
            return false;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // The move must pass the slop and be more horizontal than vertical, so vertical scrolling
        // of a parent list still works.
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mDragging = true;
            // Taking the current x as the starting point keeps the slop distance from turning into
            // a sudden jump on the next move.
            mLastX = ev.getX();
            if (getParent() != null) {
                // Stops the parent, such as a list, from taking the rest of this gesture once
                // horizontal dragging begins.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            SwipeItemLayout opened = sOpenedItem == null ? null : sOpenedItem.get();
            if (opened != null && opened != this) {
                // Starting to drag this item closes the other open one right away, not only when
                // this one settles open.
                opened.smoothClose();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                mDragging = false;
                mTapToClose = false;
                if (!mScroller.isFinished()) {
                    // Stops a running open or close so the finger picks up the item where it
                    // currently is.
                    mScroller.abortAnimation();
                }
                // 展开时按在内容部分：这次触摸只用来收起，不交给内容
                if (getScrollX() > 0 && mDownX + getScrollX() < getWidth()) {
                    mTapToClose = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a drag starts, the child that got the press receives a cancel and further
                // moves come to onTouchEvent.
                if (startDrag(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the press; returning true keeps the following moves
                // and the release coming here.
                return mSwipeEnable || mTapToClose;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDrag(ev);
                }
                if (mDragging) {
                    // Moving left makes mLastX - x positive, which increases the scroll and
                    // reveals more menu.
                    int x = getScrollX() + (int) (mLastX - ev.getX());
                    mLastX = ev.getX();
                    // Clamped so the item never scrolls right of its resting place or beyond the
                    // last menu.
                    scrollTo(Math.max(0, Math.min(mMenuWidth, x)), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // 拖过一半菜单就展开，否则收起
                    if (getScrollX() > mMenuWidth / 2) {
                        smoothOpen();
                    } else {
                        smoothClose();
                    }
                } else if (mTapToClose) {
                    smoothClose();
                }
                return true;
            default:
                // Consumes every other action so the gesture stays with this view.
                return true;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children must carry margin params because onMeasure and onLayout cast them to
        // MarginLayoutParams.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Keeps margins from params that already have them; other params get zero margins.
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false for plain params makes the framework convert them through
        // generateLayoutParams before use.
        return p instanceof MarginLayoutParams;
    }
}
