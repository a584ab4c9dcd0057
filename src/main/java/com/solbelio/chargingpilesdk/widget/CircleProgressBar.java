/*
 * Ring progress view: onDraw draws a full grey circle and, over it, a rounded blue arc whose sweep
 * is 360 degrees times the progress field. setProgress drives that field with a linear
 * ValueAnimator and invalidates on each frame. Detaching from the window cancels the animation and
 * leaves the arc where it stopped.
 */
package com.solbelio.chargingpilesdk.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 圆环进度：灰色底环上画出进度弧（启动充电页的倒计时）
 */
public class CircleProgressBar extends View {

    /** 画出的进度，0～1 */
    private float progress = 0f;
    private ValueAnimator animator;
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke width is 6dp in pixels, shared by both paints so the arc lies exactly on the
        // ring.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(Color.parseColor("#E0E0E0"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#1E88E5"));
    }

    /**
     * 进度弧从 0 画到 progress（0～1），用时 duration 毫秒
     */
    public void setProgress(float progress, int duration) {
        // A running animation is cancelled first, so two animators never write progress at the
        // same time.
        if (animator != null) {
            animator.cancel();
        }
        // Each call restarts the arc from 0 rather than from the current progress.
        animator = ValueAnimator.ofFloat(0f, progress);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                CircleProgressBar.this.progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is the largest centred square, inset by half the stroke so the stroke stays
        // inside the view. For a 200 by 100 view with a 12px stroke it is (56, 6, 144, 94).
        float half = backPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2 + half, (getHeight() - size) / 2 + half,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        // The ring is drawn first so the arc lands on top of it. The arc sweeps 360 times
        // progress, so 0.5 gives 180 degrees.
        canvas.drawArc(oval, 0, 360, false, backPaint);
        // 从正上方顺时针
        canvas.drawArc(oval, -90, 360 * progress, false, arcPaint);
    }
}
