/*
 * Draws a vertical wheel over a list of Pickers and handles drag-to-select. Touch moves add to
 * mMoveLen; moveItems shifts mCurrentSelected whenever the offset passes half an item spacing,
 * keeping the offset in that range, and onDraw places items around the centre from the selection
 * plus the offset. On release snapToSelected animates the offset back to 0 and then reports the
 * centred item through onSelectListener, unless a new touch or setSelected cancels it.
 */
package com.neusoft.denza.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.neusoft.denza.R;
import com.neusoft.denza.model.Pickers;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动选择，松手后对齐到最近的一项并回调 onSelect。
 * 中间为选中项，离中间越远字越小越淡。本类首尾相接循环滚动（小时、分钟），
 * PickerScrollViewDay 为不循环的版本。
 */
public class PickerScrollView extends View {

    // 相邻两项的间距为小字号的倍数
    private static final float ITEM_SPACE_RATIO = 2.6f;
    /**
     * Length in ms of the animation that brings the centred item back to the middle.
     */
    private static final int SNAP_DURATION = 200;
    // 最远处文字的不透明度
    private static final int MIN_ALPHA = 60;

    /**
     * Replaced wholesale by setData; the given list itself is kept, not copied.
     */
    private List<Pickers> mDataList = new ArrayList<Pickers>();
    // 选中项下标
    private int mCurrentSelected;
    // 是否首尾相接
    private final boolean mLoop;

    private Paint mPaint;
    private float mMaxTextSize;
    private float mMinTextSize;
    private int mSelectedColor;
    private int mNormalColor;

    // 手指拖动的偏移，|mMoveLen| 不超过半个间距
    private float mMoveLen = 0;
    private float mLastDownY;
    private ValueAnimator mSnapAnimator;

    private onSelectListener mSelectListener;

    public PickerScrollView(Context context) {
        this(context, null, true);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, true);
    }

    /**
     * Subclasses pass loop false to get the bounded wheel; text sizes and colours come from dimen
     * and colour resources.
     */
    protected PickerScrollView(Context context, AttributeSet attrs, boolean loop) {
        super(context, attrs);
        mLoop = loop;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mMaxTextSize = getResources().getDimension(R.dimen.picker_text_size_selected);
        mMinTextSize = getResources().getDimension(R.dimen.picker_text_size_normal);
        mSelectedColor = getResources().getColor(R.color.picker_text_selected);
        mNormalColor = getResources().getColor(R.color.picker_text_normal);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    /**
     * 设置数据，选中第一项
     */
    public void setData(List<Pickers> datas) {
        // Resetting the index and offset keeps an old selection from pointing past the end of a
        // shorter list.
        mDataList = datas;
        mCurrentSelected = 0;
        mMoveLen = 0;
        invalidate();
    }

    /**
     * 按下标选中，不回调 onSelect
     */
    public void setSelected(int selected) {
        // Out-of-range indexes, including any index on an empty list, are ignored.
        if (selected < 0 || selected >= mDataList.size()) {
            return;
        }
        // Cancelling first stops a pending snap from reporting the old item, because the listener
        // in snapToSelected skips onSelect after a cancel.
        if (mSnapAnimator != null) {
            mSnapAnimator.cancel();
        }
        mCurrentSelected = selected;
        mMoveLen = 0;
        invalidate();
    }

    /**
     * 按显示的文字选中，不回调 onSelect
     */
    public void setSelected(String mSelectItem) {
        for (int i = 0; i < mDataList.size(); i++) {
            // The first exact match wins; with no match the selection is unchanged.
            if (mDataList.get(i).getShowConetnt().equals(mSelectItem)) {
                setSelected(i);
                break;
            }
        }
    }

    /**
     * Example: a small text size of 40 px gives a spacing of 104 px.
     */
    private float getItemSpace() {
        return ITEM_SPACE_RATIO * mMinTextSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 默认显示五项的高度
        int height = (int) (getItemSpace() * 5);
        // With 104 px spacing the wanted height is 520 px; an exact height from the parent wins,
        // and an at-most limit caps the 520.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = mDataList.size();
        if (size == 0) {
            return;
        }
        float space = getItemSpace();
        float centerY = getHeight() / 2f;
        // 上下各画到超出视图为止
        int count = (int) (centerY / space) + 1;
        // Example: height 520 gives centerY 260 and count 260 / 104 + 1 = 3, so rows -3 to 3 are
        // drawn, the outer ones partly off the view.
        for (int i = -count; i <= count; i++) {
            int index = mCurrentSelected + i;
            // Example: with 3 items and 7 rows, only offsets -1, 0 and 1 are drawn, so each item
            // appears once.
            if (mLoop) {
                // The double modulo maps negative indexes into range, e.g. index -1 with size 24
                // becomes 23.
                index = ((index % size) + size) % size;
                // 数据少于可见行数时不重复画
                if (Math.abs(i) > size / 2 && size < count * 2 + 1) {
                    continue;
                }
            } else if (index < 0 || index >= size) {
                continue;
            }
            // Each row's y includes the drag offset, so all rows follow the finger between index
            // changes.
            drawItem(canvas, mDataList.get(index).getShowConetnt(), centerY + i * space + mMoveLen, centerY);
        }
    }

    private void drawItem(Canvas canvas, String text, float y, float centerY) {
        // 离中间的距离占半高的比例，0 为中间，1 为边缘
        float d = Math.min(1f, Math.abs(y - centerY) / centerY);
        float scale = 1f - d * d;
        mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
        // 离中间不到半个间距的一项用选中色
        mPaint.setColor(Math.abs(y - centerY) < getItemSpace() / 2 ? mSelectedColor : mNormalColor);
        // setAlpha comes after setColor because setColor also sets alpha from the colour; at scale
        // 0.84 alpha is 60 + 195 x 0.84, stored as 223.
        mPaint.setAlpha((int) (MIN_ALPHA + (255 - MIN_ALPHA) * scale));
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Subtracting the midpoint of top and bottom centres the glyphs vertically on y instead of
        // sitting them on it.
        float baseline = y - (fm.bottom + fm.top) / 2;
        canvas.drawText(text, getWidth() / 2f, baseline, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data the view leaves the event to the default handling.
        if (mDataList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mSnapAnimator != null) {
                    mSnapAnimator.cancel();
                }
                mLastDownY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets are added from the last event, not the down point, because moveItems
                // rebases mMoveLen each time it changes the index.
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                moveItems();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like a lift, so the wheel still settles on an item.
                snapToSelected();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 拖过半个间距就换一项：手指下移显示前一项，上移显示后一项
     */
    private void moveItems() {
        float half = getItemSpace() / 2;
        int size = mDataList.size();
        // Example: spacing 104 and half 52; an offset of 60 selects the previous item and leaves
        // 60 - 104 = -44, so rows stay under the finger; a jump to 170 steps twice, ending at 170
        // - 208 = -38.
        while (mMoveLen > half) {
            // Without looping the first item cannot move further back, so the offset is pinned at
            // half a spacing.
            if (!mLoop && mCurrentSelected == 0) {
                mMoveLen = half;
                break;
            }
            mCurrentSelected = (mCurrentSelected - 1 + size) % size;
            mMoveLen -= getItemSpace();
        }
        while (mMoveLen < -half) {
            if (!mLoop && mCurrentSelected == size - 1) {
                mMoveLen = -half;
                break;
            }
            mCurrentSelected = (mCurrentSelected + 1) % size;
            mMoveLen += getItemSpace();
        }
    }

    /**
     * 松手后回到选中项的位置，然后回调
     */
    private void snapToSelected() {
        // Animates from the current offset, within half a spacing, back to 0 over SNAP_DURATION.
        mSnapAnimator = ValueAnimator.ofFloat(mMoveLen, 0);
        mSnapAnimator.setDuration(SNAP_DURATION);
        mSnapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMoveLen = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSnapAnimator.addListener(new AnimatorListenerAdapter() {
            // Per-animation flag; onAnimationEnd also runs after cancel, so this keeps a cancelled
            // snap from reporting a selection.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reports only after an uninterrupted snap, using the index moveItems left in
                // place.
                if (!mCanceled && mSelectListener != null) {
                    mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                }
            }
        });
        mSnapAnimator.start();
    }

    /**
     * 选中回调
     */
    public interface onSelectListener {
        /**
         * Receives the centred item after a drag and release; setData and setSelected do not call
         * it.
         */
        void onSelect(Pickers pickers);
    }
}
