/*
 * Circular water gauge: onDraw fills the circle below the level set by setProgressValue with a
 * sine-topped shape, clips it to the circle and then strokes a border. An infinite linear animator
 * created on attach moves waveShift from 0 to 1 once per animDuration and redraws on each frame.
 * Detaching cancels and drops the animator, and the next attach builds a new one. setAnimDuration
 * updates the stored value and any running animator.
 */
package com.solbelio.chargingpilesdk.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 圆形水位：水面按进度（0～100）升高，水面的波浪左右流动（充电状态页的电量）
 */
public class WaveLoadingView extends View {

    private int progressValue = 0;
    /** 波浪流过一个波长的毫秒数 */
    private long animDuration = 2000;
    /** 波浪的位移，0～1 个波长 */
    private float waveShift = 0f;
    private ValueAnimator waveAnimator;
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(Color.parseColor("#1E88E5"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.parseColor("#901E88E5"));
    }

    public void setAnimDuration(long duration) {
        this.animDuration = duration;
        // The animator is null before attach; in that case only the field is updated, and it is
        // read when the animator is built.
        if (waveAnimator != null) {
            waveAnimator.setDuration(duration);
        }
    }

    /** 水位，0～100 */
    public void setProgressValue(int progress) {
        // The value is clamped, so 150 draws full and -5 draws empty.
        this.progressValue = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        waveAnimator = ValueAnimator.ofFloat(0f, 1f);
        waveAnimator.setDuration(animDuration);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.setInterpolator(new LinearInterpolator());
        waveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                waveShift = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        waveAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (waveAnimator != null) {
            waveAnimator.cancel();
            waveAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Nothing is drawn until the view has a size.
        if (width == 0 || height == 0) {
            return;
        }
        // The radius leaves the border's full stroke width between the circle and the view edge.
        float radius = Math.min(width, height) / 2f - borderPaint.getStrokeWidth();
        float cx = width / 2f;
        float cy = height / 2f;
        float top = cy - radius;
        // Progress 0 puts the level at the bottom of the circle and 100 at its top. With radius
        // 100 and progress 25, the level sits 150 below the top.
        float level = top + 2 * radius * (1f - progressValue / 100f);
        float amplitude = radius / 12f;
        float waveLength = 2 * radius;

        // 水面：一条正弦曲线，以下填满
        wavePath.reset();
        // Moving the start left by up to one wavelength shifts the wave. The curve runs from
        // startX to one wavelength past the right edge, so the circle is always covered. Shift 1
        // draws the same shape as shift 0, so the repeat shows no jump.
        float startX = cx - radius - waveLength * waveShift;
        wavePath.moveTo(startX, cy + radius);
        // The curve is sampled every 4px, with phase 0 at startX.
        for (float x = startX; x <= cx + radius + waveLength; x += 4) {
            double angle = 2 * Math.PI * (x - startX) / waveLength;
            wavePath.lineTo(x, level + amplitude * (float) Math.sin(angle));
        }
        // Dropping to the bottom of the circle and closing the path turns it into the water body
        // under the curve.
        wavePath.lineTo(cx + radius + waveLength, cy + radius);
        wavePath.close();

        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();
        // The border is drawn after restore, so the clip does not cut it.
        canvas.drawCircle(cx, cy, radius, borderPaint);
    }
}
