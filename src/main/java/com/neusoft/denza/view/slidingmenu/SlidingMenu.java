/*
 * Wraps an activity's existing view tree in a two-layer frame so that the content layer can slide
 * sideways and reveal a menu layer beneath it. attachToActivity moves the activity's views into
 * the content layer and setMenu fills the menu layer. Measuring and layout size the menu to the
 * view width minus the behind offset and pin it to the chosen side. Every position change goes
 * through setOffset, which translates the content, shows or hides the menu and triggers the
 * dimming overlay drawn in drawChild. Touch handling uses canStartDrag to decide when a horizontal
 * move becomes a drag, follows the finger, then snaps open or closed through smoothTo, which also
 * fires the open and close listeners when the state flips.
 */
package com.neusoft.denza.view.slidingmenu;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：挂到Activity上后，内容整体平移露出藏在下面的菜单。
 * 菜单宽度 = 本视图宽度 - behindOffset（菜单打开后内容仍露出的宽度）。
 * 菜单上盖一层暗色遮罩，随打开程度按 fadeDegree 淡出。
 */
public class SlidingMenu extends FrameLayout {

    // 菜单位置（setMode）
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    // 内容区的触摸方式（setTouchModeAbove）：边缘拖出 / 全屏拖出 / 不能拖出
    private static final int TOUCHMODE_MARGIN = 0;
    private static final int TOUCHMODE_FULLSCREEN = 1;
    private static final int TOUCHMODE_NONE = 2;
    // 挂接方式（attachToActivity）：整个窗口 / 仅内容区
    private static final int SLIDING_WINDOW = 0;
    private static final int SLIDING_CONTENT = 1;

    /**
     * Duration in milliseconds of every open and close animation started by smoothTo.
     */
    private static final int ANIM_DURATION = 250;
    // 边缘拖出时可以起拖的边缘宽度（dp）
    private static final int TOUCH_MARGIN_DP = 48;

    // 菜单容器
    private FrameLayout mBehind;
    // 内容容器
    private FrameLayout mAbove;

    private int mMode = LEFT;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    /**
     * Width in pixels from setBehindOffsetRes; while it is zero the menu is as wide as this whole
     * view.
     */
    private int mBehindOffset;
    /**
     * Zero, the default, turns the overlay off entirely, because drawChild only paints when this
     * is above zero.
     */
    private float mFadeDegree;
    // 内容当前平移的距离，0 ~ 菜单宽度
    private float mOffset;
    /**
     * Target state, set in smoothTo before the animation runs, so it already reports the
     * destination while the content is still moving.
     */
    private boolean mMenuShowing;
    /**
     * At most one animation drives the offset; smoothTo and onLayout cancel it before setting a
     * new offset.
     */
    private ValueAnimator mAnimator;
    private Paint mFadePaint;

    private OnOpenListener mOpenListener;
    private OnCloseListener mCloseListener;

    // 拖动
    private int mTouchSlop;
    /**
     * The 48dp edge converted to pixels, e.g. 144 px at density 3.
     */
    private int mTouchMargin;
    /**
     * mLastX holds the previous x during a drag, so each move applies only its own delta.
     */
    private float mDownX, mDownY, mLastX;
    private boolean mDragging;
    /**
     * Records whether the down landed on the visible strip of content; ACTION_UP uses it to close
     * an open menu on a tap.
     */
    private boolean mTouchOnContent;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        // mBehind is added before mAbove, so it is drawn underneath and drawChild reaches it
        // first.
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starts hidden because the offset starts at zero; setOffset shows it only once the
        // content has moved.
        mBehind.setVisibility(View.INVISIBLE);

        mFadePaint = new Paint();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Density turns the dp constant into pixels used by the margin test in canStartDrag.
        mTouchMargin = (int) (TOUCH_MARGIN_DP * context.getResources().getDisplayMetrics().density);
    }

    /**
     * @param mode 0 菜单在左侧，1 菜单在右侧
     */
    public void setMode(int mode) {
        mMode = mode;
        // Relayout lets onLayout pin the menu to the new side and re-place the content.
        requestLayout();
    }

    /**
     * @param mode 0 从边缘拖出，1 全屏任意位置拖出，2 不能拖出（只能代码打开）
     */
    public void setTouchModeAbove(int mode) {
        // Read only when a gesture starts, so no relayout is needed.
        mTouchModeAbove = mode;
    }

    /**
     * 设置菜单布局
     */
    public void setMenu(int res) {
        // Clearing first means repeated calls replace the menu instead of stacking layouts.
        mBehind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(res, mBehind, true);
    }

    /**
     * 菜单打开后内容仍露出的宽度（dimen 资源）
     */
    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        // The menu width depends on this value, so both measurement and the resting offset must be
        // recomputed.
        requestLayout();
    }

    /**
     * @param fadeDegree 0~1，菜单刚开始露出时遮罩的不透明度
     */
    public void setFadeDegree(float fadeDegree) {
        mFadeDegree = fadeDegree;
        invalidate();
    }

    /**
     * 把Activity现有的界面移到内容容器里，本视图放回原处
     *
     * @param slideStyle 0 整个窗口（含标题栏）一起滑动，1 只滑动内容区
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent;
        if (slideStyle == SLIDING_WINDOW) {
            // 窗口的第一个子View（标题栏加内容区）整体移过来，状态栏等背景留在原处
            parent = (ViewGroup) activity.getWindow().getDecorView();
            View decorChild = parent.getChildAt(0);
            parent.removeView(decorChild);
            mAbove.addView(decorChild);
            parent.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            parent = (ViewGroup) activity.findViewById(android.R.id.content);
            // Always takes index 0 until the container is empty, which keeps the children in their
            // original order inside mAbove.
            while (parent.getChildCount() > 0) {
                View child = parent.getChildAt(0);
                parent.removeViewAt(0);
                mAbove.addView(child);
            }
            parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public boolean isMenuShowing() {
        // Reflects the requested state, so it is true from the moment opening starts, not only
        // once the animation ends.
        return mMenuShowing;
    }

    public void showMenu() {
        smoothTo(true);
    }

    /**
     * 打开的收起，收起的打开
     */
    public void toggle() {
        smoothTo(!mMenuShowing);
    }

    public void setOnOpenListener(OnOpenListener listener) {
        mOpenListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        mCloseListener = listener;
    }

    private int getMenuWidth() {
        // Clamped so that an offset wider than the view gives a zero-width menu; e.g. width 1080
        // and offset 200 give 880.
        return Math.max(0, getWidth() - mBehindOffset);
    }

    /**
     * 动画打开或收起；状态变化时先回调
     */
    private void smoothTo(boolean open) {
        // Cancelling stops an earlier animation from writing offsets on top of the new one.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Listeners fire only on a real change, so a drag released back into its starting state
        // notifies nobody.
        if (open != mMenuShowing) {
            mMenuShowing = open;
            if (open && mOpenListener != null) {
                mOpenListener.onOpen();
            } else if (!open && mCloseListener != null) {
                mCloseListener.onClose();
            }
        }
        // 还没布局时宽度未知，等 onLayout 按状态放好
        if (getWidth() == 0) {
            return;
        }
        // Starting from the current offset lets an interrupted animation or a released drag
        // continue from where the content is.
        mAnimator = ValueAnimator.ofFloat(mOffset, open ? getMenuWidth() : 0);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setOffset(float offset) {
        mOffset = offset;
        // 菜单在右侧时内容左移，在左侧时右移
        mAbove.setTranslationX(mMode == RIGHT ? -offset : offset);
        // The menu is visible whenever the content is moved at all, and hidden again at exactly
        // zero.
        mBehind.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
        // Redraw is needed because the overlay alpha in drawChild depends on the offset.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a minimum of 0 takes the spec size for AT_MOST and EXACTLY, and
        // gives 0 for UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Same formula as getMenuWidth, but based on the width being measured, because getWidth
        // may still be stale here.
        int menuWidth = Math.max(0, width - mBehindOffset);
        mBehind.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        mAbove.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        int menuWidth = mBehind.getMeasuredWidth();
        if (mMode == RIGHT) {
            // The menu is pinned to the right edge; e.g. width 1080 and menu 880 put it at 200 to
            // 1080.
            mBehind.layout(width - menuWidth, 0, width, height);
        } else {
            mBehind.layout(0, 0, menuWidth, height);
        }
        mAbove.layout(0, 0, width, height);
        // 尺寸变了就直接放到当前状态的位置，动画中途的目标已经不对
        if (changed || !mDragging && (mAnimator == null || !mAnimator.isRunning())) {
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            setOffset(mMenuShowing ? menuWidth : 0);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more = super.drawChild(canvas, child, drawingTime);
        // 菜单画完后盖遮罩，内容随后画在最上面
        if (child == mBehind && mFadeDegree > 0) {
            int menuWidth = mBehind.getWidth();
            // e.g. fadeDegree 0.6, menu 880 and offset 440 give percent 0.5 and alpha
            // (int)(255*0.6*0.5) = 76; at full open the alpha is 0 and nothing is painted.
            float percent = menuWidth > 0 ? mOffset / menuWidth : 0;
            int alpha = (int) (255 * mFadeDegree * (1 - percent));
            if (alpha > 0) {
                mFadePaint.setColor(Color.argb(alpha, 0, 0, 0));
                canvas.drawRect(mBehind.getLeft(), mBehind.getTop(),
                        mBehind.getRight(), mBehind.getBottom(), mFadePaint);
            }
        }
        return more;
    }

    /**
     * 是否落在内容露出的部分上
     */
    private boolean isOnContent(float x) {
        if (mMode == RIGHT) {
            // The content covers x below width minus offset; e.g. width 1080 and offset 880 leave
            // content only at x < 200.
            return x < getWidth() - mOffset;
        }
        return x >= mOffset;
    }

    private boolean canStartDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // The move must pass the touch slop horizontally and be more horizontal than vertical
        // before a drag can start.
        if (Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        // 朝打开方向拖动为正
        float openDx = mMode == RIGHT ? -dx : dx;
        if (mMenuShowing) {
            // While the menu is open only a closing drag counts, wherever it began and whatever
            // the touch mode.
            return openDx < 0;
        }
        if (openDx <= 0) {
            return false;
        }
        switch (mTouchModeAbove) {
            case TOUCHMODE_FULLSCREEN:
                return true;
            case TOUCHMODE_MARGIN:
                // e.g. left mode with a 144 px margin accepts a down at x < 144; right mode at
                // width 1080 needs x > 936.
                return mMode == RIGHT ? mDownX > getWidth() - mTouchMargin : mDownX < mTouchMargin;
            default:
                // TOUCHMODE_NONE and any unknown mode never start a drag from the closed state.
                return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                mDragging = false;
                mTouchOnContent = isOnContent(mDownX);
                // 菜单打开时，内容露出部分的触摸归菜单处理（点一下收起）
                return mMenuShowing && mTouchOnContent;
            case MotionEvent.ACTION_MOVE:
                // Returning true diverts the rest of the gesture to onTouchEvent; mLastX is reset
                // so the slop distance is not applied as a jump.
                if (canStartDrag(ev)) {
                    mDragging = true;
                    mLastX = ev.getX();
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
                // Returning false when the menu is closed and dragging is off declines the
                // gesture, so no further events of it arrive here.
                return mMenuShowing || mTouchModeAbove != TOUCHMODE_NONE;
            case MotionEvent.ACTION_MOVE:
                // Needed when no child took the down: moves then come straight here without
                // passing through onInterceptTouchEvent.
                if (!mDragging && canStartDrag(ev)) {
                    mDragging = true;
                    mLastX = ev.getX();
                }
                if (mDragging) {
                    float dx = ev.getX() - mLastX;
                    mLastX = ev.getX();
                    float offset = mOffset + (mMode == RIGHT ? -dx : dx);
                    // The offset is clamped to the menu width; e.g. 870 plus a 30 px move becomes
                    // 880, not 900.
                    setOffset(Math.max(0, Math.min(getMenuWidth(), offset)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // 拖过一半就打开，否则收起
                    smoothTo(mOffset > getMenuWidth() / 2f);
                } else if (mMenuShowing && mTouchOnContent) {
                    // A tap on the exposed content strip while the menu is open closes it.
                    smoothTo(false);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * 菜单打开时回调
     */
    public interface OnOpenListener {
        /**
         * Called from smoothTo when the state turns open, before the animation starts.
         */
        public void onOpen();
    }

    /**
     * 菜单收起时回调
     */
    public interface OnCloseListener {
        /**
         * Called from smoothTo when the state turns closed, before the animation starts.
         */
        public void onClose();
    }
}
