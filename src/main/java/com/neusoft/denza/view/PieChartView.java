/*
 * Draws a pie from a list of value, color and label holders: setData swaps in the list and asks
 * for a redraw, and onDraw rebuilds every slice, leader line and label from it on each pass. Only
 * positive values count toward the total and get a slice; zero or negative entries are skipped.
 * The radius is sized to leave room around the pie for the leader lines and labels. Slices are
 * laid end to end, so each one starts where the previous one ended.
 */
package com.neusoft.denza.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.neusoft.denza.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 饼图：每块按数值占总和的比例分角度，从12点方向顺时针排列。
 * 每块的标注画在饼外，用一段与该块同色的引线连到块的中间。
 */
public class PieChartView extends View {

    // 引线伸出饼外的长度为半径的比例
    private static final float LINE_RATIO = 0.12f;

    /**
     * Holds the caller's list as given, with no copy made; onDraw iterates it directly, so later
     * changes to that list show up on the next redraw.
     */
    private List<PieceDataHolder> mDataList = new ArrayList<PieceDataHolder>();

    private Paint mPiePaint;
    private Paint mLinePaint;
    private Paint mTextPaint;
    private RectF mPieRect = new RectF();

    public PieChartView(Context context) {
        super(context);
        init();
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPiePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPiePaint.setStyle(Paint.Style.FILL);

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.STROKE);
        // One density unit, so leader lines are about 1dp thick on any screen.
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(getResources().getDimension(R.dimen.pie_chart_text_size));
    }

    /**
     * 设置各块数据并重画
     */
    public void setData(List<PieceDataHolder> data) {
        mDataList = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = 0;
        for (PieceDataHolder holder : mDataList) {
            // Negative values are clamped to 0 so they neither add to nor subtract from the total.
            total += Math.max(0, holder.value);
        }
        // With no positive values there is nothing to draw; this also keeps the sweep division
        // below from using a zero total.
        if (total <= 0) {
            return;
        }

        // 左右各留出标注文字的宽度，上下留出一行字
        float textSize = mTextPaint.getTextSize();
        // The width of this sample string is the room reserved for a label on each side; longer
        // markers are not measured.
        float labelWidth = mTextPaint.measureText("00.00%");
        // Worked example: width 400, height 300, label width 60, text size 20 gives min(120, 110)
        // = 110, divided by 1.12 to fit the leader line, about 98 px.
        float radius = Math.min(getWidth() / 2f - labelWidth - textSize,
                getHeight() / 2f - textSize * 2) / (1 + LINE_RATIO);
        // The view is too small to leave any room for the pie once the label margins are taken
        // off.
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mPieRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float startAngle = -90;
        for (PieceDataHolder holder : mDataList) {
            if (holder.value <= 0) {
                continue;
            }
            // Example: values 1 and 3 give a total of 4; the first slice sweeps 90 degrees from
            // -90 (12 o'clock) to 0, the second 270 degrees from 0.
            float sweep = holder.value / total * 360;
            mPiePaint.setColor(holder.color);
            canvas.drawArc(mPieRect, startAngle, sweep, true, mPiePaint);

            // 引线从块的中间角度伸出饼外，标注接在线头外侧
            double mid = Math.toRadians(startAngle + sweep / 2);
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            float lineEnd = radius * (1 + LINE_RATIO);
            mLinePaint.setColor(holder.color);
            // The line starts inside the slice at 80% of the radius so it visibly joins the
            // colored area, and ends 12% beyond the rim.
            canvas.drawLine(cx + radius * 0.8f * cos, cy + radius * 0.8f * sin,
                    cx + lineEnd * cos, cy + lineEnd * sin, mLinePaint);
            if (holder.marker != null) {
                mTextPaint.setColor(holder.color);
                // Right-half labels (cos >= 0) grow rightward and left-half ones leftward, so text
                // runs away from the pie; a quarter text size gap separates it from the line end.
                mTextPaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                float textX = cx + lineEnd * cos + (cos >= 0 ? textSize / 4 : -textSize / 4);
                // Screen y grows downward, so sin > 0 is the lower half; those labels drop another
                // half text size so they sit below the line end instead of over it.
                float textY = cy + lineEnd * sin + textSize / 3 + (sin > 0 ? textSize / 2 : 0);
                canvas.drawText(holder.marker, textX, textY, mTextPaint);
            }
            // The next slice starts where this one ended, keeping slices contiguous and clockwise.
            startAngle += sweep;
        }
    }

    /**
     * 饼图的一块：数值、颜色和标注文字
     */
    public static class PieceDataHolder {
        private float value;
        private int color;
        private String marker;

        public PieceDataHolder(float value, int color, String marker) {
            this.value = value;
            this.color = color;
            this.marker = marker;
        }
    }
}
