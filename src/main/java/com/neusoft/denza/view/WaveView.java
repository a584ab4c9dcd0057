/*
 * Fills the area under two sine curves, rear then front, from the water line down to the bottom
 * edge. Each draw recomputes both shapes from the current width, height and the three ratios, so
 * any setter change shows up on the next frame. Nothing is drawn until setShowWave(true), since
 * mShowWave starts false. The ratio and color setters redraw only when a value actually changes,
 * so repeated writes of the same value cause no extra work.
 */
package com.neusoft.denza.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 波浪水位视图：前后两层正弦波从水位线填到底部。
 * 水位、振幅、平移都是比例值，WaveHelper 按属性名（waterLevelRatio、amplitudeRatio、
 * waveShiftRatio）用 ObjectAnimator 驱动，所以这三组 setter/getter 的名字不能改。
 */
public class WaveView extends View {

    // 默认振幅为高度的 5%
    private static final float DEFAULT_AMPLITUDE_RATIO = 0.05f;
    // 默认水位为一半
    private static final float DEFAULT_WATER_LEVEL_RATIO = 0.5f;
    // 后层波浪比前层错开四分之一个波长
    private static final float BEHIND_WAVE_SHIFT = 0.25f;
    // 取样间隔（像素）
    private static final int STEP = 4;

    private static final int DEFAULT_BEHIND_WAVE_COLOR = 0x281fa9dd;
    private static final int DEFAULT_FRONT_WAVE_COLOR = 0xff1fa9dd;

    /**
     * Starts false, so a new view stays blank until setShowWave(true).
     */
    private boolean mShowWave;
    // 水平平移，0~1 为一个波长
    private float mWaveShiftRatio = 0f;
    // 振幅占高度的比例
    private float mAmplitudeRatio = DEFAULT_AMPLITUDE_RATIO;
    // 水位占高度的比例，0 为底部，1 为顶部
    private float mWaterLevelRatio = DEFAULT_WATER_LEVEL_RATIO;

    private int mBehindWaveColor = DEFAULT_BEHIND_WAVE_COLOR;
    private int mFrontWaveColor = DEFAULT_FRONT_WAVE_COLOR;
    // 电量档位（1 低，2 中，3 高），与颜色一起决定是否需要重绘
    private int mWaveLevel;

    private Paint mBehindPaint;
    private Paint mFrontPaint;
    /**
     * One Path reused for both layers; drawWave resets it before each use.
     */
    private Path mPath;

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mBehindPaint = new Paint();
        mBehindPaint.setAntiAlias(true);
        mBehindPaint.setStyle(Paint.Style.FILL);
        mBehindPaint.setColor(mBehindWaveColor);

        mFrontPaint = new Paint();
        mFrontPaint.setAntiAlias(true);
        mFrontPaint.setStyle(Paint.Style.FILL);
        mFrontPaint.setColor(mFrontWaveColor);

        mPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (!mShowWave || width == 0 || height == 0) {
            return;
        }
        // Example: height 200 and amplitude ratio 0.05 give a 10 px amplitude; with water level
        // 0.5 the water line is at y 100, so the surface moves between y 90 and 110.
        float amplitude = mAmplitudeRatio * height;
        // 屏幕 y 向下增长，水位越高水面 y 越小
        float levelY = height * (1f - mWaterLevelRatio);

        // 先画后层（半透明），再画前层
        drawWave(canvas, mBehindPaint, width, height, levelY, amplitude, mWaveShiftRatio + BEHIND_WAVE_SHIFT);
        drawWave(canvas, mFrontPaint, width, height, levelY, amplitude, mWaveShiftRatio);
    }

    /**
     * 一个波长等于视图宽度；shift 每增加 1，波形向右平移一个波长。
     */
    private void drawWave(Canvas canvas, Paint paint, int width, int height,
                          float levelY, float amplitude, float shift) {
        // Radians per pixel, chosen so x = width covers exactly 2π.
        double w = 2 * Math.PI / width;
        mPath.reset();
        // The shape starts at the bottom-left corner so the closed path fills everything under the
        // curve.
        mPath.moveTo(0, height);
        for (int x = 0; x <= width; x += STEP) {
            // Subtracting 2π·shift moves the curve right: shift 0.25 moves it a quarter of the
            // width.
            float y = levelY + amplitude * (float) Math.sin(w * x - 2 * Math.PI * shift);
            mPath.lineTo(x, y);
        }
        // The loop can stop short of the right edge (width 402 with step 4 ends at 400), so the
        // edge point is added explicitly.
        mPath.lineTo(width, levelY + amplitude * (float) Math.sin(w * width - 2 * Math.PI * shift));
        // Drops to the bottom-right corner; close() then returns along the bottom edge to the
        // start.
        mPath.lineTo(width, height);
        mPath.close();
        canvas.drawPath(mPath, paint);
    }

    /**
     * 是否显示波浪，不显示时视图为空白
     */
    public void setShowWave(boolean showWave) {
        if (mShowWave != showWave) {
            mShowWave = showWave;
            invalidate();
        }
    }

    /**
     * @param behindWaveColor 后层波浪颜色（一般为前层的半透明色）
     * @param frontWaveColor  前层波浪颜色
     * @param level           电量档位
     */
    public void setWaveColor(int behindWaveColor, int frontWaveColor, int level) {
        // No change means no redraw; the level is part of the check even though it does not affect
        // the paints.
        if (mBehindWaveColor == behindWaveColor && mFrontWaveColor == frontWaveColor
                && mWaveLevel == level) {
            return;
        }
        mBehindWaveColor = behindWaveColor;
        mFrontWaveColor = frontWaveColor;
        mWaveLevel = level;
        mBehindPaint.setColor(behindWaveColor);
        mFrontPaint.setColor(frontWaveColor);
        invalidate();
    }

    public float getWaveShiftRatio() {
        return mWaveShiftRatio;
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        // Skipping equal values avoids invalidating on animator frames that repeat the same ratio.
        if (mWaveShiftRatio != waveShiftRatio) {
            mWaveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    public float getAmplitudeRatio() {
        return mAmplitudeRatio;
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        if (mAmplitudeRatio != amplitudeRatio) {
            mAmplitudeRatio = amplitudeRatio;
            invalidate();
        }
    }

    public float getWaterLevelRatio() {
        return mWaterLevelRatio;
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        if (mWaterLevelRatio != waterLevelRatio) {
            mWaterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }
}
