/*
 * Extends ListView with a pull-down header, a pull-up footer and horizontal item swiping, all
 * driven from one touch pipeline. dispatchTouchEvent resets per-touch state on each press and
 * decides whether the press only collapses an open item; onInterceptTouchEvent takes over once a
 * horizontal swipe is recognized; onTouchEvent either scrolls the swiped item or turns vertical
 * movement at the top or bottom into header height or footer margin. Pulling past a threshold and
 * releasing sets a refreshing or loading flag and calls the listener; the flag blocks another
 * request until stopRefresh or stopLoadMore (or setPullLoadEnable(true) for loading) clears it.
 * The three public static flags are shared by every instance.
 */
package com.neusoft.denza.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.denza.R;

/**
 * 下拉刷新、上拉加载更多的ListView，条目还可以左滑露出右侧区域（如删除）。
 * 下拉头是列表的第一个header，加载尾是第一个footer（在第一次setAdapter时加入），
 * 所以条目点击的position比数据下标大1。
 * 条目左滑：条目里宽度超出条目本身的部分（排在右侧的子View）就是可露出的区域。
 */
public class XListView extends ListView {

    /** 有条目处于左滑展开状态；为true时下一次按下只用来收起它 */
    public static boolean mIsShown = false;
    /** 本次触摸是对条目的点击（不是横向滑动） */
    public static boolean isitem = false;
    /** 本次按下用来收起展开的条目，这次的条目点击应忽略 */
    public static boolean leejz = false;

    // 下拉头、加载尾的状态
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /**
     * Duration in milliseconds for the header, footer and item swipe animations.
     */
    private static final int SCROLL_DURATION = 300;
    // 手指移动距离除以该值为下拉头（加载尾）拉出的距离
    private static final float OFFSET_RATIO = 1.8f;
    // 上拉超过该距离（dp）松手即加载更多
    private static final int PULL_LOAD_MORE_DELTA = 50;
    // toRequest 的第一个参数：下拉刷新 "0"，上拉加载更多 "1"
    private static final String REQUEST_REFRESH = "0";
    private static final String REQUEST_LOAD_MORE = "1";

    private IXListViewListener mListViewListener;
    /**
     * -1 marks that no previous y is known for the current gesture.
     */
    private float mLastY = -1;
    private int mTouchSlop;

    // 下拉头
    private LinearLayout mHeaderView;
    private View mHeaderContent;
    private TextView mHeaderHintTxt;
    private TextView mHeaderTimeTxt;
    private ProgressBar mHeaderProgress;
    /**
     * Pull threshold for refresh and also the height the header rests at while refreshing.
     */
    private int mHeaderHeight;
    private int mHeaderState = STATE_NORMAL;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    /**
     * Kept so a new header animation can cancel the previous one.
     */
    private ValueAnimator mHeaderAnimator;

    // 加载尾
    private LinearLayout mFooterView;
    private View mFooterContent;
    private TextView mFooterHintTxt;
    private ProgressBar mFooterProgress;
    private boolean mEnablePullLoad = false;
    // 编辑等状态下临时关闭加载更多，不影响 mEnablePullLoad
    private boolean mLoadPullReEnable = true;
    private boolean mPullLoading = false;
    /**
     * Guards against adding the footer again when setAdapter is called more than once.
     */
    private boolean mIsFooterReady = false;
    /**
     * Converted to pixels once: at density 2 the 50 dp threshold is 100 px.
     */
    private int mPullLoadDelta;
    private ValueAnimator mFooterAnimator;

    // 条目左滑
    private boolean mIsHuaDong = false;
    private float mDownX, mDownY;
    private boolean mSwiping;
    /**
     * Once a gesture is judged vertical, no horizontal swipe can start for the rest of that touch.
     */
    private boolean mVerticalDrag;
    // 当前按下的条目中可横向滚动的部分及其右侧区域宽度
    private ViewGroup mSwipeView;
    private int mSwipeWidth;
    /**
     * Scroll offset of the swiped part when the swipe began, so a dragged open item continues from
     * where it is.
     */
    private int mSwipeStartX;
    // 已展开的条目
    private ViewGroup mShownView;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullLoadDelta = (int) (PULL_LOAD_MORE_DELTA * context.getResources().getDisplayMetrics().density);
        // The header starts at height 0 and is stretched by the finger, so this dimension is only
        // a threshold and resting height.
        mHeaderHeight = context.getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);

        LayoutInflater inflater = LayoutInflater.from(context);
        // 下拉头：外层高度随拉动变化，内容固定高度贴底显示
        mHeaderView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
        // Height 0 keeps the header present as the first row but invisible until pulled.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, 0));
        mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
        mHeaderHintTxt = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTimeTxt = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
        // Added in the constructor, so it is the first header ahead of any the caller adds.
        addHeaderView(mHeaderView);

        // 加载尾：内容的下边距随上拉变化
        mFooterView = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, null);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterHintTxt = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
        // Tapping the footer starts a load too, with the same guards as pulling.
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canLoadMore() && !mPullLoading) {
                    startLoadMore();
                }
            }
        });
        // Pull-load starts disabled, so the footer content begins hidden.
        updateFooterVisible();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 加载尾只加一次，并且保证是第一个footer
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            // Added just before the first adapter is set, so it precedes footers the caller adds
            // afterwards.
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    /**
     * 是否允许下拉刷新，不允许时隐藏下拉头内容
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Only the header's content is hidden; the pull check in onTouchEvent also reads
        // mEnablePullRefresh.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 是否还有更多可加载（有数据时打开，加载到底时关闭）
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            // Enabling clears any pending loading state and restores the normal footer text, so a
            // new load can start.
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
        // Disabling also resets the footer margin to 0 before hiding it.
        updateFooterVisible();
    }

    /**
     * 临时关闭/恢复加载更多（如进入编辑状态），恢复后仍按 setPullLoadEnable 的设置
     */
    public void setLoadPullReEnable(boolean enable) {
        mLoadPullReEnable = enable;
        // canLoadMore needs both flags, so restoring this one brings the footer back only if
        // pull-load is also enabled.
        updateFooterVisible();
    }

    /**
     * 是否允许条目左滑
     */
    public void setIsHuaDong(boolean isHuaDong) {
        mIsHuaDong = isHuaDong;
    }

    /**
     * 下拉头是否显示刷新时间
     */
    public void setIsshow(boolean isShow) {
        mHeaderTimeTxt.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 深色背景时下拉头和加载尾用浅色文字
     */
    public void setDarklyScience(boolean dark) {
        // Picks one of two color resources; all three hint and time texts get the same color.
        int color = getResources().getColor(dark ? R.color.xlistview_text_dark : R.color.xlistview_text_normal);
        mHeaderHintTxt.setTextColor(color);
        mHeaderTimeTxt.setTextColor(color);
        mFooterHintTxt.setTextColor(color);
    }

    /**
     * 刷新完成，收起下拉头
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            // Cleared before resetHeaderHeight so the header animates down to 0 instead of resting
            // at full height.
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    /**
     * 加载完成
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            // Only the flag and hint text are reset; the footer margin is animated back when the
            // finger lifts.
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    /**
     * 刷新时间，显示为“更新于 time”
     */
    public void setRefreshTime(String time) {
        mHeaderTimeTxt.setText(getContext().getString(R.string.shuaxinshijian, time));
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    /**
     * 数据条目数（不含各个header、footer）
     */
    private int getDataCount() {
        // Example: 1 header, 10 data rows and 1 footer give a count of 12 and a result of 10;
        // clamped at 0.
        return Math.max(0, getCount() - getHeaderViewsCount() - getFooterViewsCount());
    }

    private boolean canLoadMore() {
        return mEnablePullLoad && mLoadPullReEnable;
    }

    private void updateFooterVisible() {
        if (canLoadMore()) {
            mFooterContent.setVisibility(View.VISIBLE);
        } else {
            // The margin is zeroed before hiding so the footer does not reappear stretched.
            setFooterBottomMargin(0);
            mFooterContent.setVisibility(View.GONE);
        }
    }

    /******************************* 下拉头 ***************************/

    private int getHeaderVisibleHeight() {
        // The header's visible height is its layout height, stretched from 0 while pulling.
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        // Negative heights from upward moves are clamped to 0.
        lp.height = Math.max(0, height);
        mHeaderView.setLayoutParams(lp);
    }

    private void setHeaderState(int state) {
        // Repeated moves in the same state do not reset the text and progress bar again.
        if (state == mHeaderState) {
            return;
        }
        mHeaderState = state;
        switch (state) {
            case STATE_READY:
                mHeaderProgress.setVisibility(View.INVISIBLE);
                mHeaderHintTxt.setText(R.string.shifangshuaxin);
                break;
            case STATE_LOADING:
                mHeaderProgress.setVisibility(View.VISIBLE);
                mHeaderHintTxt.setText(R.string.zhengzaishuaxin);
                break;
            default:
                mHeaderProgress.setVisibility(View.INVISIBLE);
                mHeaderHintTxt.setText(R.string.xialashauxin);
                break;
        }
    }

    private void updateHeaderHeight(float delta) {
        // The delta is truncated to whole pixels: a 9 px finger move divided by 1.8 adds 5 px.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (!mPullRefreshing) {
            // While refreshing, the LOADING state is kept no matter how far the header is pulled.
            setHeaderState(getHeaderVisibleHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
        }
        // 拉动下拉头时列表停在顶部
        setSelection(0);
    }

    /**
     * 松手或刷新结束后：刷新中停在下拉头完整高度，否则收起
     */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        // Nothing to reset when the header is already closed.
        if (height == 0) {
            return;
        }
        // While refreshing, a header at or below full height is left where it is instead of being
        // pulled up.
        if (mPullRefreshing && height <= mHeaderHeight) {
            return;
        }
        // Example: header height 60, refreshing, pulled to 90 animates 90 to 60; not refreshing it
        // animates to 0.
        int finalHeight = mPullRefreshing ? mHeaderHeight : 0;
        if (mHeaderAnimator != null) {
            // Cancels a running header animation so two animators do not fight over the height.
            mHeaderAnimator.cancel();
        }
        mHeaderAnimator = ValueAnimator.ofInt(height, finalHeight);
        mHeaderAnimator.setDuration(SCROLL_DURATION);
        mHeaderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        mHeaderAnimator.start();
    }

    /******************************* 加载尾 ***************************/

    private int getFooterBottomMargin() {
        // The footer pull is stored as the bottom margin of its content, not as a view height.
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = Math.max(0, margin);
        mFooterContent.setLayoutParams(lp);
    }

    /**
     * Unlike the header there is no equality check, so each call resets the text and progress bar.
     */
    private void setFooterState(int state) {
        switch (state) {
            case STATE_READY:
                mFooterProgress.setVisibility(View.GONE);
                mFooterHintTxt.setText(R.string.shifanglijijiazhai);
                break;
            case STATE_LOADING:
                mFooterProgress.setVisibility(View.VISIBLE);
                mFooterHintTxt.setText(R.string.zhengzaijiazhai);
                break;
            default:
                mFooterProgress.setVisibility(View.GONE);
                mFooterHintTxt.setText(R.string.shanglajaizai);
                break;
        }
    }

    private void updateFooterHeight(float delta) {
        // The margin grows with upward finger motion; setFooterBottomMargin clamps it at 0.
        int margin = getFooterBottomMargin() + (int) delta;
        if (!mPullLoading) {
            // At density 2, a margin past 100 px shows the release hint; while loading, the hint
            // is left alone.
            setFooterState(margin > mPullLoadDelta ? STATE_READY : STATE_NORMAL);
        }
        setFooterBottomMargin(margin);
    }

    private void resetFooterHeight() {
        int margin = getFooterBottomMargin();
        // Nothing to animate when the footer is not pulled out.
        if (margin == 0) {
            return;
        }
        if (mFooterAnimator != null) {
            mFooterAnimator.cancel();
        }
        mFooterAnimator = ValueAnimator.ofInt(margin, 0);
        mFooterAnimator.setDuration(SCROLL_DURATION);
        mFooterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setFooterBottomMargin((Integer) animation.getAnimatedValue());
            }
        });
        mFooterAnimator.start();
    }

    private void startLoadMore() {
        // Set before calling the listener, so a second tap or pull during the load is ignored by
        // the callers' checks.
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
            // toRequest follows onLoadMore and carries the current data row count as a string.
            mListViewListener.toRequest(REQUEST_LOAD_MORE, String.valueOf(getDataCount()));
        }
    }

    /******************************* 触摸 ***************************/

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each press resets the swipe and pull state for the new gesture.
            mDownX = ev.getX();
            mDownY = ev.getY();
            mLastY = ev.getRawY();
            mSwiping = false;
            mVerticalDrag = false;
            mSwipeView = null;
            // The press counts as an item click until a horizontal swipe starts.
            isitem = true;
            leejz = false;
            if (mIsShown) {
                // 点在展开条目露出的区域上时交给该区域处理，否则这次按下只用来收起
                if (mShownView == null || !isOnShownPart(ev)) {
                    // Collapses the open item and marks this press so the item click it may cause
                    // can be ignored.
                    hideShownItem();
                    leejz = true;
                }
            }
            // No swipe target is looked up for a press that only collapses an item, so it cannot
            // start a new swipe.
            if (mIsHuaDong && !leejz) {
                findSwipeView((int) ev.getX(), (int) ev.getY());
            }
        }
        // The press is still passed on, so the list sees every gesture.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a horizontal swipe is recognized, the list takes the gesture from the pressed row.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && checkSwipeStart(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the last y when the press was not seen here, so the first move does not compute a
        // delta against -1.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!mSwiping && checkSwipeStart(ev)) {
                    // 转为横向滑动，取消列表对这次按下的点击、长按处理
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    // Moving the finger left increases the scroll: started at 0, a 60 px move left
                    // gives 60, clamped to the swipe width.
                    int x = mSwipeStartX + (int) (mDownX - ev.getX());
                    mSwipeView.scrollTo(Math.max(0, Math.min(mSwipeWidth, x)), 0);
                    // Returns before super so the list does not scroll vertically during a swipe.
                    return true;
                }
                // Raw screen y keeps the delta unaffected by the list shifting as the header
                // grows.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Also runs when the header is already open, so upward moves shrink it again; the
                // header takes priority over the footer.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // 在顶部继续下拉，拉出下拉头
                    updateHeaderHeight(deltaY / OFFSET_RATIO);
                } else if (canLoadMore() && getLastVisiblePosition() == getCount() - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    // 在底部继续上拉，拉出加载尾
                    updateFooterHeight(-deltaY / OFFSET_RATIO);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the last y so the next gesture starts fresh.
                mLastY = -1;
                if (mSwiping) {
                    mSwiping = false;
                    // A swipe release only settles the item and skips the pull handling.
                    settleSwipe();
                    return true;
                }
                // Example: header height 60 pulled to 80 at the top starts a refresh, then the
                // reset animates the header from 80 to 60.
                if (getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && !mPullRefreshing
                            && getHeaderVisibleHeight() > mHeaderHeight) {
                        mPullRefreshing = true;
                        setHeaderState(STATE_LOADING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                            // toRequest follows onRefresh with the current data row count.
                            mListViewListener.toRequest(REQUEST_REFRESH, String.valueOf(getDataCount()));
                        }
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == getCount() - 1) {
                    // Loads only when the footer was pulled past the threshold and no load is
                    // running.
                    if (canLoadMore() && !mPullLoading && getFooterBottomMargin() > mPullLoadDelta) {
                        startLoadMore();
                    }
                    // The footer margin animates back to 0 whether or not a load started.
                    resetFooterHeight();
                }
                break;
            default:
                break;
        }
        // super always runs for non-swipe events, so normal scrolling, clicks and long presses
        // still work.
        return super.onTouchEvent(ev);
    }

    /**
     * 找出按下的条目中宽度超出条目的部分，沿只有一个子View的层级往下找
     */
    private void findSwipeView(int x, int y) {
        int position = pointToPosition(x, y);
        // Headers, footers and presses outside any row have nothing to swipe.
        if (position == INVALID_POSITION || position < getHeaderViewsCount()
                || position >= getCount() - getFooterViewsCount()) {
            return;
        }
        // Child views are indexed from the first visible row, not by adapter position.
        View view = getChildAt(position - getFirstVisiblePosition());
        while (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int right = 0;
            for (int i = 0; i < group.getChildCount(); i++) {
                right = Math.max(right, group.getChildAt(i).getRight());
            }
            // Example: a group 300 wide whose rightmost child ends at 420 becomes the swipe target
            // with 120 px to reveal.
            if (right > group.getWidth()) {
                mSwipeView = group;
                mSwipeWidth = right - group.getWidth();
                return;
            }
            // The search stops at the first group with more or fewer than one child.
            if (group.getChildCount() != 1) {
                return;
            }
            view = group.getChildAt(0);
        }
    }

    private boolean checkSwipeStart(MotionEvent ev) {
        if (mSwiping) {
            return true;
        }
        if (!mIsHuaDong || mVerticalDrag || mSwipeView == null) {
            return false;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // Vertical wins ties, and once chosen it blocks swiping until the next press.
        if (Math.abs(dy) > mTouchSlop && Math.abs(dy) >= Math.abs(dx)) {
            mVerticalDrag = true;
            return false;
        }
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mSwiping = true;
            // Marks this touch as not an item click.
            isitem = false;
            mSwipeStartX = mSwipeView.getScrollX();
            if (getParent() != null) {
                // Stops ancestors from intercepting while the row is being swiped.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return false;
    }

    /**
     * 松手后超过一半就展开，否则收回
     */
    private void settleSwipe() {
        // Example: swipe width 120, released past 60 opens, otherwise closes.
        if (mSwipeView.getScrollX() > mSwipeWidth / 2) {
            if (mShownView != null && mShownView != mSwipeView) {
                // Another open item is collapsed before this one is recorded as open.
                hideShownItem();
            }
            // The animator drives the view's scrollX property from the current offset to fully
            // open.
            ObjectAnimator.ofInt(mSwipeView, "scrollX", mSwipeView.getScrollX(), mSwipeWidth)
                    .setDuration(SCROLL_DURATION).start();
            mShownView = mSwipeView;
            mIsShown = true;
        } else {
            ObjectAnimator.ofInt(mSwipeView, "scrollX", mSwipeView.getScrollX(), 0)
                    .setDuration(SCROLL_DURATION).start();
            // Closing an item that is not the recorded open one leaves the open record untouched.
            if (mShownView == mSwipeView) {
                mShownView = null;
                mIsShown = false;
            }
        }
    }

    private void hideShownItem() {
        if (mShownView != null) {
            ObjectAnimator.ofInt(mShownView, "scrollX", mShownView.getScrollX(), 0)
                    .setDuration(SCROLL_DURATION).start();
            mShownView = null;
        }
        // Cleared even when no item was recorded, so the flag cannot stay set on its own.
        mIsShown = false;
    }

    /**
     * 按下点是否落在展开条目露出的区域上
     */
    private boolean isOnShownPart(MotionEvent ev) {
        // A view no longer on screen, such as a recycled row, counts as a miss, so the press
        // collapses it.
        if (!mShownView.isShown()) {
            return false;
        }
        int[] location = new int[2];
        mShownView.getLocationOnScreen(location);
        float rawX = ev.getRawX();
        float rawY = ev.getRawY();
        // The revealed area is the last scrollX pixels of the view's on-screen width: at x 0,
        // width 300, scrollX 120, raw x from 180 up to 300 hits it.
        int right = location[0] + mShownView.getWidth();
        return rawY >= location[1] && rawY < location[1] + mShownView.getHeight()
                && rawX >= right - mShownView.getScrollX() && rawX < right;
    }

    /**
     * 下拉刷新、上拉加载更多的回调。每次先回调 onRefresh / onLoadMore，
     * 再回调 toRequest（type 为 "0" 下拉刷新、"1" 上拉加载更多，size 为已有的数据条目数）。
     */
    public interface IXListViewListener {
        public void onRefresh();

        public void onLoadMore();

        public void toRequest(String type, String size);
    }
}
