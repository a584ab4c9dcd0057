/*
 * Draws a grouped bar chart: y labels with dashed gridlines, x labels under the columns, and in
 * each column a pair of bars, the first green and the second red. setValues must run before layout
 * and drawing, because onSizeChanged divides by the label counts and onDraw reads the bar map and
 * the rectangles that setValues builds. onSizeChanged turns the view size into the axis position,
 * column width and row height. onDraw scales each bar against the last y label, which is taken as
 * the chart's maximum.
 */
package com.neusoft.denza.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.neusoft.denza.model.BarChartBean;
import com.neusoft.denza.utils.DisplayUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 自定义柱状图
 */
public class BarView extends View {

    /**
     * 距离左边的像素
     */
    private static final int LEFT_PADDING = 60;
    /**
     * 距离顶部的像素
     */
    private static final int TOP_PADDING = 40;

    /**
     * 画笔
     */
    private Paint mPaint;
    /**
     * Paints the bars at even data indices; mBarBadPaint paints those at odd indices.
     */
    private Paint mBarPaint;
    private Paint mBarBadPaint;
    private Paint mPaintLine;

    private Context mContext;

    private List<String> mYList;
    private List<String> mXList;
    /**
     * Keyed by the decimal string of each data index. Values are clamped to at most mMaxNumY, and
     * negatives are replaced by min(mMaxNumY, 0).
     */
    private HashMap<String, Double> mBarMap;
    /**
     * One rectangle per data entry, allocated in setValues and refilled on every draw.
     */
    private RectF[] mRectList;
    /**
     * Y轴的个数
     */
    private int mYListSize;
    /**
     * X轴的个数
     */
    private int mXListSize;
    private int mWidth;
    private int mHeight;
    /**
     * Y轴的最大值
     */
    private float mMaxNumY;
    /**
     * X轴的坐标位置
     */
    private float mAxisX;
    /**
     * Y轴的坐标位置
     */
    private float mAxisY;
    /**
     * 平均每column的间距
     */
    private float mColWidth;
    /**
     * 平均每row的间距
     */
    private float mRowHeight;
    /**
     * init overwrites this with 16, and onDraw uses it as the y-label text size.
     */
    private int mFontSize = 32;

    public BarView(Context context) {
        super(context);
        init(context);
    }

    public BarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        /**bar's paint*/
        mBarPaint = new Paint();
        mBarPaint.setAntiAlias(true);
        mBarPaint.setColor(Color.BLUE);

        mBarBadPaint = new Paint();
        mBarBadPaint.setAntiAlias(true);
        mBarBadPaint.setColor(Color.RED);

        /**some text*/
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLUE);

        mPaintLine = new Paint();
        mFontSize = 16;
    }

    public void setValues(List<String> xList, List<String> yList, List<BarChartBean> barMap) {
        mXList = xList;
        mYList = yList;
        mXListSize = mXList.size();
        mYListSize = mYList.size();
        // The last y label is the top of the scale. The int cast truncates it, so "12.7" gives 12.
        mMaxNumY = (int) Double.parseDouble(mYList.get(mYListSize - 1));

        mBarMap = new HashMap<String, Double>(mXListSize);
        int size = barMap.size();
        for (int i = 0; i < size; i++) {
            // With max 10, a value of -3 is stored as 0 and a value of 14 is stored as 10.
            if (barMap.get(i).getAcc() < 0) {
                mBarMap.put(String.valueOf(i), Math.min(mMaxNumY, 0.0));
            } else {
                mBarMap.put(String.valueOf(i), Math.min(mMaxNumY, barMap.get(i).getAcc()));
            }


        }
        /**
         * 初始化个数
         */
        mRectList = new RectF[barMap.size()];
        for (int i = 0; i < barMap.size(); i++) {
            mRectList[i] = new RectF();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        mAxisX = LEFT_PADDING;
        // Puts the x axis 80 px above the bottom, which leaves room for the x labels drawn at h -
        // 40.
        mAxisY = h - 80;
        // For example, w = 1000 with 4 x labels gives (1000 - 120) / 4 = 220 px per column.
        mColWidth = (float) (mWidth - LEFT_PADDING * 2) / mXListSize;
        // The y labels span from the axis up to TOP_PADDING. For example, h = 480 with 5 labels
        // gives (400 - 40) / 4 = 90 px per row. With a single label the divisor is zero.
        mRowHeight = (float) (mAxisY - TOP_PADDING) / (mYListSize - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The dash pattern is 8 px on, 4 px off, starting 2 px into the pattern.
        DashPathEffect mDPint = new DashPathEffect(new float[]{8, 4, 8, 4}, 2);
        mPaint.setPathEffect(mDPint);
        Path mPath = new Path();

        // A fresh Paint on each frame means text size, alignment and stroke width from the
        // previous draw do not carry over.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLUE);
        mPaint.setColor(0x883cbedf);

        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int fontHeight = (int) Math.ceil(fm.descent - fm.top) + 2;
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        mPaint.setTextSize(mFontSize);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mBarPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mBarBadPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        /**Y轴*/
        for (int i = 0; i < mYListSize; i++) {
            mPaint.setColor(0xffb0b0b0);
            // Label i sits i rows above the axis, and the +5 lowers the text toward its gridline.
            canvas.drawText(mYList.get(i), mAxisX - 10, mAxisY - (mRowHeight) * i + 5, mPaint);
            if (i < mYListSize - 1) {
                // mPath keeps every earlier segment, so each drawPath call repaints all the
                // gridlines added so far.
                mPath.moveTo(mAxisX, mAxisY - (i + 1) * mRowHeight);
                mPath.lineTo(mWidth - LEFT_PADDING, mAxisY - (i + 1) * mRowHeight);
                mPaint.setColor(0xffc7cdd3);
                mPaint.setPathEffect(mDPint);
                canvas.drawPath(mPath, mPaint);
            }

        }

        mPaint.setPathEffect(null);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(DisplayUtils.dip2px(mContext, 10));
        /**X轴*/
        for (int i = 0; i < mXListSize; i++) {
            // Centres label i in column i. With 220 px columns, label 1 lands at mAxisX + 330.
            canvas.drawText(mXList.get(i), mAxisX + mColWidth / 2 + i * mColWidth, mHeight - 40, mPaint);
        }
        mPaint.setColor(0xffb0b0b0);
        mPaint.setTextSize(DisplayUtils.dip2px(getContext(), 8));

        canvas.drawText("次", mAxisX + 20, 32, mPaint);


        /**Axis*/
        mPaint.setStrokeWidth(3.0f);
        // The axis is added to the same path, so this drawPath repaints the gridlines at a 3 px
        // stroke before drawLine draws the axis directly.
        mPath.moveTo(mAxisX, mAxisY);
        mPath.lineTo(mWidth - LEFT_PADDING, mAxisY);
        mPaint.setColor(0xffc7cdd3);
        mPaint.setPathEffect(mDPint);
        canvas.drawPath(mPath, mPaint);
        canvas.drawLine(mAxisX, mAxisY, mWidth - LEFT_PADDING, mAxisY, mPaint);

        /**平均bar的宽度*/
        mBarPaint.setColor(0xff00aa6c);
        mBarBadPaint.setColor(0xffe84c4f);

        mPaint.setColor(0xffe5e5e5);
        // Each bar is 1.5 fifths of a column wide, with 20 px between the two bars of a pair. For
        // a 220 px column: width 44, first bar from +34 to +100, second from +120 to +186.
        float width = mColWidth / 5;
        // Entries 2i and 2i+1 form the pair in column i. With an odd number of entries, the last
        // one is not drawn.
        for (int i = 0; i < mBarMap.size() / 2; i++) {
            mRectList[i * 2].left = mAxisX + i * mColWidth + width - 10;
            mRectList[i * 2].right = mRectList[i * 2].left + 3 * width / 2;
            // The bar height is the value's share of the maximum times the span above the axis.
            // For value 5, max 10 and mAxisY 400, top = 400 - 0.5 * 360 = 220.
            mRectList[i * 2].top = mAxisY - (float) ((mBarMap.get(String.valueOf(i * 2)) / mMaxNumY) * (mAxisY - 40));
            mRectList[i * 2].bottom = mAxisY;
            canvas.drawRoundRect(mRectList[i * 2], 0, 0, mBarPaint);

            mRectList[i * 2 + 1].left = mRectList[i * 2].right + 20;
            mRectList[i * 2 + 1].right = mRectList[i * 2 + 1].left + 3 * width / 2;
            mRectList[i * 2 + 1].top = mAxisY - (float) ((mBarMap.get(String.valueOf(i * 2 + 1)) / mMaxNumY) * (mAxisY - 40));
            mRectList[i * 2 + 1].bottom = mAxisY;
            canvas.drawRoundRect(mRectList[i * 2 + 1], 0, 0, mBarBadPaint);
        }
        mPaint.setTextAlign(Paint.Align.CENTER);
    }
}
