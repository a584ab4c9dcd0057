/*
 * Draws a vertical strip of index tags and maps a touch on it to a tag, shows that tag in an
 * optional hint view, and scrolls an optional layout manager to the first entry with that tag.
 * Tags come from the fixed A–Z plus # list or, with needRealIndex, from the data's distinct tags.
 * Setters return this for chaining; needRealIndex must be set before setSourceData, because the
 * tag list is rebuilt only inside that call.
 */
package com.solbelio.chargingpilesdk.other.indexlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.solbelio.chargingpilesdk.library.indexlib.bean.IndexEntity;
import com.solbelio.chargingpilesdk.other.indexlib.helper.IndexDataHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 列表右侧的索引栏：竖排显示索引字，按住或滑过某个字时在提示框里显示它，并把列表滚到该组的第一项
 */
public class IndexBar extends View {

    private static final String[] DEFAULT_INDEX = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private List<String> indexes = new ArrayList<>(Arrays.asList(DEFAULT_INDEX));
    /**
     * Starts empty, so a touch before setSourceData finds no position and scrolls nothing.
     */
    private List<? extends IndexEntity> sourceData = new ArrayList<>();
    private IndexDataHelper dataHelper = new IndexDataHelper();
    private TextView hintTextView;
    //true 只显示数据中出现的索引字
    private boolean needRealIndex;
    private LinearLayoutManager layoutManager;
    //列表中排在数据之前、不参与索引的行数
    private int headerViewCount;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#686868"));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        // With centred alignment, drawText takes the view's mid width as the x of each tag.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public IndexDataHelper getDataHelper() {
        return dataHelper;
    }

    public IndexBar setHintTextView(TextView hintTextView) {
        this.hintTextView = hintTextView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public IndexBar setHeaderViewCount(int headerViewCount) {
        this.headerViewCount = headerViewCount;
        return this;
    }

    /**
     * 设置数据（已排好序），需要时按数据重新生成索引字
     */
    public IndexBar setSourceData(List<? extends IndexEntity> sourceData) {
        this.sourceData = sourceData;
        // Tags are kept in order of first appearance, so sorted data yields a sorted strip; with
        // the flag off, indexes keeps its previous list.
        if (needRealIndex) {
            List<String> real = new ArrayList<>();
            for (IndexEntity entity : sourceData) {
                String tag = IndexDataHelper.getIndexTag(entity);
                if (!real.contains(tag)) {
                    real.add(tag);
                }
            }
            indexes = real;
        }
        return this;
    }

    /**
     * 某个索引字所在组的第一项在列表中的位置，没有为 -1
     */
    private int getPositionOf(String tag) {
        // Returns the first row whose tag matches, shifted past the header rows; with
        // headerViewCount 2 and the first "B" entry at index 5, the result is 7.
        for (int i = 0; i < sourceData.size(); i++) {
            if (tag.equals(IndexDataHelper.getIndexTag(sourceData.get(i)))) {
                return i + headerViewCount;
            }
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexes.isEmpty()) {
            return;
        }
        // Each tag gets an equal slice of the padded height: 540 px with no padding and 27 default
        // tags gives 20 px slices, so tag 2 is centred at y 50.
        float itemHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / indexes.size();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < indexes.size(); i++) {
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2;
            // Subtracting half of ascent plus descent moves the baseline so that the glyph's
            // middle sits on centerY.
            canvas.drawText(indexes.get(i), getWidth() / 2f, centerY - (metrics.ascent + metrics.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no tags, touches go to the default View handling.
        if (indexes.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float itemHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / indexes.size();
                // A touch at y 65 on 20 px slices gives index 3, "D"; the clamp maps touches above
                // or below the strip to the first or last tag.
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                index = Math.max(0, Math.min(indexes.size() - 1, index));
                String tag = indexes.get(index);
                if (hintTextView != null) {
                    hintTextView.setVisibility(View.VISIBLE);
                    hintTextView.setText(tag);
                }
                int position = getPositionOf(tag);
                // The hint shows even when no entry has the tag; scrolling happens only when there
                // is a match and a layout manager.
                if (position >= 0 && layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
                // Returning true on DOWN keeps the following MOVE, UP and CANCEL events coming to
                // this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (hintTextView != null) {
                    hintTextView.setVisibility(View.GONE);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
