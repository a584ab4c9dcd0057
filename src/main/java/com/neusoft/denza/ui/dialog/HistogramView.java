/*
 * Draws an animated bar chart of the km values against the date labels, with a Y axis scaled to a
 * rounded maximum and four gridlines. init parses km to find the scale and prepares the paints and
 * the animation. start sets the growth mode and runs HistogramAnimation, whose frames write scaled
 * values into aniProgress and trigger onDraw. onTouchEvent marks one column in text so onDraw
 * prints that bar's value above it. Each km entry must parse as an int.
 */
package com.neusoft.denza.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.core.content.ContextCompat;

import com.neusoft.denza.R;
import com.neusoft.denza.utils.XLog;

/**
 * @description 里程对比柱状图
 */
public class HistogramView extends View {


    private HistogramAnimation ani;
    private int maxX;
    /**
     * Top of the Y scale: the next multiple of 100 strictly above maxX.
     */
    private int maxY;
    private String[] progress;
    /**
     * Bar heights for the current animation frame; onDraw reads these, not progress.
     */
    private int[] aniProgress;
    /**
     * Per-column flag; the column holding TRUE gets its value printed above the bar.
     */
    private int[] text;
    private String[] ySteps;
    private Bitmap resizedBitmap;
    private Paint xLinePaint;
    private Paint hLinePaint;
    private Paint titlePaint;
    private Paint paint;

    private String[] xWeeks;
    private int flag;// 为2时柱状图按动画增长
    private final int TRUE = 1;
    private String[] date;
    private String[] km;

    public HistogramView(Context context, String[] date, String[] km) {
        super(context);
        this.date = date;
        this.km = km;
        init();
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.date = new String[0];
        this.km = new String[0];
        init();
    }

    /**
     * @description 初始化控件
     */
    private void init() {
        // Takes the largest parsed entry; with an empty km array maxX stays 0 and maxY becomes
        // 100.
        maxX = km.length > 0 ? Integer.parseInt(km[0]) : 0;
        for (int i = 0; i <= km.length - 1; i++) {
            if (maxX < Integer.parseInt(km[i])) {
                maxX = Integer.parseInt(km[i]);
            }
        }
        XLog.i("myLog","X轴里程最大值:::" + maxX);
        // Finds the first multiple of 100 strictly greater than maxX, so 250 gives 300 and 300
        // gives 400.
        for (int i = 100; i < 10000; i = i + 100) {
            if (i > maxX) {
                maxY = i;
                break;
            }
        }
        // The loop stops at 9900, so larger maxima fall back to the same rule computed directly:
        // 12345 gives (123 + 1) * 100 = 12400.
        if (maxY == 0) {
            maxY = (maxX / 100 + 1) * 100;
        }
        XLog.i("myLog","Y轴里程最大值:::" + maxY);
        progress = km;
        xWeeks = date;
        // Axis labels from top to bottom; maxY 400 gives "400", "300", "200", "100", "0".
        ySteps = new String[]{String.valueOf(maxY), String.valueOf((int) (maxY * 0.75)),
                String.valueOf((int) (maxY * 0.5)), String.valueOf((int) (maxY * 0.25)), "0"};

        // Both arrays hold seven entries whatever the number of dates.
        text = new int[]{0, 0, 0, 0, 0, 0, 0};
        aniProgress = new int[]{0, 0, 0, 0, 0, 0, 0};
        ani = new HistogramAnimation();
        ani.setDuration(1100);

        xLinePaint = new Paint();
        hLinePaint = new Paint();
        titlePaint = new Paint();
        paint = new Paint();
        xLinePaint.setColor(Color.DKGRAY);
        hLinePaint.setColor(Color.LTGRAY);
        titlePaint.setColor(Color.BLACK);
    }

    /**
     * A flag of 2 makes bars grow over the 1100 ms animation; any other value shows full heights
     * from the first frame.
     */
    public void start(int flag) {
        this.flag = flag;
        startAnimation(ani);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth();
        final int height = getHeight();
        // Baseline y of the chart; the X axis is drawn 3dp below it and the bottom 50dp holds the
        // date labels.
        int xLength = height - dp2px(50);

        // 画x轴
        canvas.drawLine(dp2px(30), xLength + dp2px(3), width - dp2px(20),
                xLength + dp2px(3), xLinePaint);
        int chartHeight = xLength - dp2px(5);
        // Gridlines and Y labels are spaced by a quarter of the chart height, starting 10dp from
        // the top.
        int hLineSpace = chartHeight / 4;
        // 画横线
        hLinePaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < 4; i++) {
            canvas.drawLine(dp2px(30), dp2px(10) + (hLineSpace * i), width - dp2px(20),
                    dp2px(10) + (hLineSpace * i), hLinePaint);
        }
        titlePaint.setTextAlign(Paint.Align.RIGHT);
        titlePaint.setTextSize(sp2px(12));
        titlePaint.setAntiAlias(true);
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setColor(getResources().getColor(R.color.hintcolor));

        // Labels are right-aligned at x = 25dp, 3dp below each gridline, so the fifth label "0"
        // falls near the baseline.
        for (int i = 0; i < ySteps.length; i++) {
            canvas.drawText(ySteps[i], dp2px(25), dp2px(13) + (hLineSpace * i),
                    titlePaint);
        }

        // Splits the width into one more slot than there are dates, so each label and bar sits at
        // the end of slot i + 1.
        int wPerWeek = (width - dp2px(30)) / (xWeeks.length + 1);
        titlePaint.setColor(getResources().getColor(R.color.hintcolor));
        for (int i = 0; i < xWeeks.length; i++) {
            canvas.drawText(xWeeks[i], dp2px(30) + (wPerWeek * (i + 1)),
                    xLength + dp2px(20), titlePaint);
        }
        if (aniProgress != null && aniProgress.length > 0) {
            for (int i = 0; i < aniProgress.length; i++) {
                int value = aniProgress[i];
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(sp2px(13));
                paint.setColor(ContextCompat.getColor(getContext(),R.color.text_color));
                Rect r = new Rect();
                r.left = dp2px(18) + wPerWeek * (i + 1);
                r.right = dp2px(28) + wPerWeek * (i + 1);
                // Multiplying before dividing keeps integer precision: chartHeight 400px, value
                // 150 and maxY 300 give rh = 400 - 200 = 200px of empty space above the bar.
                int rh = chartHeight - ((chartHeight * value) / maxY) ;
                if (i == 3) {
                    Log.d("HistogramView", "value>>:" + value);
                    Log.d("HistogramView", "rh>>:" + rh);
                }
                // The bar is 10dp wide and runs from 10dp + rh down to the X axis at xLength +
                // 3dp.
                r.top = dp2px(10) + rh;
                r.bottom = dp2px(3) + xLength;
                canvas.drawRect(r, paint);

                // The value is drawn 5dp above the bar's top edge, because top is 10dp + rh.
                if (text[i] == TRUE) {
                    // 画里程
                    canvas.drawText(value + "", dp2px(20)
                                    + (wPerWeek * (i + 1)) - dp2px(10),
                            rh + dp2px(5), paint);
                }
            }
        }
    }

    /**
     * @description dip/dp转换px
     */
    private int dp2px(int dip) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 25dp at density 1.5 gives 37.5
        // + 0.5, which becomes 38.
        return (int) ((dip * scale) + 0.5f);
    }

    /**
     * @description sp转px
     */
    private int sp2px(int spValue) {
        final float scaledDensity = getContext().getResources()
                .getDisplayMetrics().scaledDensity;
        return (int) ((spValue * scaledDensity) + 0.5f);
    }

    /**
     * 重写其中的applyTransformation方法
     */
    private class HistogramAnimation extends Animation {


        public HistogramAnimation() {
            super();
        }

        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            // While growing, each bar is the value times the interpolated fraction, truncated: 200
            // at 0.5 gives 100; the final frame or flag other than 2 sets the full value.
            if (interpolatedTime < 1.f && flag == 2) {
                for (int i = 0; i < aniProgress.length; i++) {
                    aniProgress[i] = (int) (Integer.parseInt(progress[i]) * interpolatedTime);
                }
            } else {
                for (int i = 0; i < aniProgress.length; i++) {
                    aniProgress[i] = Integer.parseInt(progress[i]);
                }
            }

            // 重新调用本类中重写后的onDraw
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        final int width = getWidth();
        // Dividing by 8 matches onDraw's slot width when there are seven dates.
        int wPerWeek = (width - dp2px(30)) / 8;
        int x = (int) motionevent.getX();
        for (int i = 0; i < text.length; i++) {
            // A column is hit when x lies strictly within 15dp of this point.
            int wPerWeekXfinalC = dp2px(15) + wPerWeek * (i + 1);
            if (x > wPerWeekXfinalC - dp2px(15)
                    && x < wPerWeekXfinalC + dp2px(15)) {
                text[i] = TRUE;
                // Clearing every other flag keeps only one value label shown at a time.
                for (int j = 0; j < text.length; j++) {
                    if (i != j) {
                        text[j] = 0;
                    }
                }
                // invalidate is used on the main thread; postInvalidate handles calls from any
                // other thread.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    invalidate();
                } else {
                    postInvalidate();
                }
            }
        }
        return super.onTouchEvent(motionevent);
    }

    /**
     * String.split drops trailing empty strings, so "a,b," yields two items.
     */
    public String[] convertStrToArray(String str) {
        // 按逗号拆分字符串
        return str.split(",");
    }

}
