/*
 * Ripple view: while it runs, a posted Runnable records a creation time every speed milliseconds.
 * onDraw draws one circle per recorded time, and each circle grows while its alpha falls as its
 * elapsed time approaches duration. Expired times are removed while drawing. onDraw schedules
 * another frame every 10ms while any circle remains, so after stop the existing ripples finish.
 * Detaching from the window calls stop.
 */
package com.solbelio.chargingpilesdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 水波纹：从中心不断扩散并变淡的圆（扫码页扫码按钮的背景）
 */
public class WaveView extends View {

    /** 每个圆从出现到消失的毫秒数 */
    private long duration = 2000;
    /** 每隔多少毫秒出现一个新圆 */
    private int speed = 500;
    private Interpolator interpolator = new LinearInterpolator();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> circles = new ArrayList<>();
    private boolean running = false;
    private long lastCreateTime;

    private final Runnable createCircle = new Runnable() {
        @Override
        public void run() {
            // stop clears running and removes the pending post, so the loop ends either way.
            if (running) {
                newCircle();
                postDelayed(createCircle, speed);
            }
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        // Null falls back to linear, so onDraw always has an interpolator.
        if (this.interpolator == null) {
            this.interpolator = new LinearInterpolator();
        }
    }

    public void start() {
        // The guard keeps repeated start calls from beginning a second posting loop.
        if (!running) {
            running = true;
            createCircle.run();
        }
    }

    /** 停止出新圆，已有的圆扩散完为止 */
    public void stop() {
        running = false;
        removeCallbacks(createCircle);
    }

    private void newCircle() {
        long now = System.currentTimeMillis();
        // A circle is skipped if fewer than speed ms have passed since the last one, so circles
        // are at least speed apart. With duration 2000 and speed 500, at most four are alive at
        // once.
        if (now - lastCreateTime < speed) {
            return;
        }
        circles.add(now);
        lastCreateTime = now;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        long now = System.currentTimeMillis();
        int color = paint.getColor();
        Iterator<Long> iterator = circles.iterator();
        while (iterator.hasNext()) {
            long created = iterator.next();
            // This is the fraction of the lifetime that has passed. At 1000ms of 2000 it is 0.5,
            // which with the linear interpolator gives half the maximum radius and alpha 127.
            float fraction = (now - created) * 1f / duration;
            if (fraction >= 1f) {
                iterator.remove();
                continue;
            }
            float value = interpolator.getInterpolation(fraction);
            // 越大越淡
            paint.setAlpha((int) (255 * (1f - value)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * value, paint);
        }
        // setAlpha changed the paint's color, so the saved color is restored for the next frame
        // and for later setColor-based state.
        paint.setColor(color);
        if (circles.size() > 0) {
            // Frames keep coming until the list is empty. Drawing then stops until newCircle
            // invalidates again.
            postInvalidateDelayed(10);
        }
    }
}
