/*
 * Custom view that draws the scanner overlay: a centred frame sized from the view width, a
 * semi-transparent mask around it, and corner marks. While scanning, a horizontal line sweeps from
 * the top of the frame to the bottom. A repeating ValueAnimator drives lineFraction from 0 to 1
 * and invalidates on every frame, and onDraw turns that fraction into a y position. startScan
 * turns scanning on, onResume restarts the line only after that, and onPause or detaching from the
 * window stops it.
 */
package com.solbelio.chargingpilesdk.other.scan.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 扫描框：框外半透明遮罩，四角标记，一条上下移动的扫描线
 */
public class ScanView extends View {

    /** 扫码类型：1 二维码（方框），其他为条形码（扁框） */
    private int type = 1;
    private int cornerColor = Color.parseColor("#1E88E5");
    private int lineColor = Color.parseColor("#1E88E5");
    /** 扫描线走完一次的毫秒数 */
    private int lineSpeed = 1000;
    /** 是否在扫描（startScan 之后） */
    private boolean scanning = false;
    /** 扫描线的位置，0 为框顶，1 为框底 */
    private float lineFraction = 0f;
    /**
     * Null whenever the line is not moving: startLine takes null as the sign that a new animator
     * is needed, and onPause resets the field to null.
     */
    private ValueAnimator lineAnimator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();

    public ScanView(Context context) {
        this(context, null);
    }

    public ScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void setCornerColor(int color) {
        this.cornerColor = color;
        invalidate();
    }

    public void setLineColor(int color) {
        this.lineColor = color;
        invalidate();
    }

    public void setLineSpeed(int speed) {
        this.lineSpeed = speed;
        if (lineAnimator != null) {
            lineAnimator.setDuration(speed);
        }
    }

    /** 开始扫描：扫描线开始移动 */
    public void startScan() {
        scanning = true;
        startLine();
    }

    /** 页面回到前台：扫描中则扫描线继续移动 */
    public void onResume() {
        if (scanning) {
            startLine();
        }
    }

    /** 页面离开前台：扫描线停下 */
    public void onPause() {
        if (lineAnimator != null) {
            // Cancelling alone would leave a stale animator that startLine refuses to replace;
            // setting it to null lets the next onResume build a fresh one.
            lineAnimator.cancel();
            lineAnimator = null;
        }
    }

    private void startLine() {
        if (lineAnimator != null) {
            return;
        }
        lineAnimator = ValueAnimator.ofFloat(0f, 1f);
        lineAnimator.setDuration(lineSpeed);
        lineAnimator.setRepeatCount(ValueAnimator.INFINITE);
        lineAnimator.setInterpolator(new LinearInterpolator());
        lineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lineFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        lineAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the infinite animator, whose listener would otherwise keep invalidating this view
        // after it leaves the window.
        onPause();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // 二维码为居中的方框，条形码为宽而扁的框
        int frameWidth = type == 1 ? width * 3 / 5 : width * 4 / 5;
        // Example: a view 1000 px wide gives a 600 x 600 QR frame, or an 800 x 266 barcode frame,
        // because integer division truncates 800/3.
        int frameHeight = type == 1 ? frameWidth : frameWidth / 3;
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        frame.set(left, top, left + frameWidth, top + frameHeight);

        // 框外遮罩
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x80000000);
        // Four rectangles cover everything outside the frame: full-width bands above and below it,
        // and side strips only between frame.top and frame.bottom, so no area is darkened twice.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // 四角
        float density = getResources().getDisplayMetrics().density;
        // Sizes are 4 and 20 dp scaled by density; on a density-3 screen each corner arm is 60 px
        // long and 12 px thick.
        int thick = (int) (4 * density);
        int length = (int) (20 * density);
        paint.setColor(cornerColor);
        canvas.drawRect(frame.left, frame.top, frame.left + length, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + length, paint);
        canvas.drawRect(frame.right - length, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + length, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + length, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - length, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - length, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - length, frame.right, frame.bottom, paint);

        // 扫描线
        if (scanning) {
            // Subtracting thick keeps the line clear of the bottom corner bars: with a 600 px
            // frame, thick 12 and fraction 0.5, the line sits 294 px below frame.top.
            int lineY = frame.top + (int) ((frame.height() - thick) * lineFraction);
            paint.setColor(lineColor);
            // The line is inset by thick on both sides so it runs between the vertical corner
            // arms, and it is 2 dp tall.
            canvas.drawRect(frame.left + thick, lineY, frame.right - thick, lineY + density * 2, paint);
        }
    }
}
