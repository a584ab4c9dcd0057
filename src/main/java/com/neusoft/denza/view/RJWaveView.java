/*
 * Draws an animated water-level gauge. onSizeChanged fills a one-period sine table sized to the
 * view width. Each onDraw builds a filled background outline (a lower half-circle topped by two
 * curves that meet at the top centre), then an inset copy of that outline that becomes the clip.
 * It advances two scroll offsets at different speeds, rotates the sine table into two wave arrays,
 * draws one gradient column per pixel up to each wave surface, and finally draws a drawable
 * bitmap. onSizeChanged must have run before the first onDraw, since the wave arrays are created
 * there; start() and stop() switch a flag that keeps onDraw re-requesting frames.
 */
package com.neusoft.denza.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import androidx.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.neusoft.denza.R;

public class RJWaveView extends View {
    private int viewHeight, viewWidth;
    //两个水波线移动速度，dp为单位
    private int oneSeep = 2, twoSeep = 3;
    //horizontal direction offset 水平方向偏移量
    private int oneNowOffSet, twoNowOffSet;

    /**
     * Per-frame horizontal shift of each wave in pixels, converted once in init from the dp
     * speeds; for example, 2 dp at density 3 gives 6 px per frame.
     */
    private int oneSeepPxil, twoSeepPxil;
    //最大振幅
    private int amplitude = 20;

    private int waveStartColor = Color.parseColor("#6fdef5");
    private int waveEndColor = Color.parseColor("#0247df");
    private static final int WAVE_PAINT_COLOR = 0x880000aa;
    private int waveBgColor = Color.parseColor("#2d2d2d");
    private int waveBgLineColor = Color.parseColor("#1c1c1c");
    private int waveBgLineWidth = 5;
    private int secondPathPading = 15;
    private int thirdPathPading = 40;
    private int thirdPathPadingTop = 60;

    /**
     * Set by setProgress and turned into a pixel water height in onDraw as progress * getHeight()
     * / MAX.
     */
    private int progress;
    //饱和水位线
    private int level = 0;
    //默认进度最大值
    private int MAX = 100;
    // y = Asin(wx+b)+h ，sin函数，A表示振幅，w表示周期，一般为2Π/100，b表示波形在X轴的位置关系或横向移动距离（左加右减），h表示波形Y轴的位置关系或上下移动距离（上加下减）
    private float[] wave;  //波纹y轴数据
    /**
     * Copies of wave rotated left by oneNowOffSet and twoNowOffSet, rebuilt by reSet on every
     * frame; both must have exactly viewWidth entries because onDraw reads one entry per pixel
     * column.
     */
    private float[] oneWave;
    private float[] twoWave;
    private Path mBgPath;
    private Path mLinePath;
    private Path mZzPath;
    /**
     * While true, each onDraw ends by calling invalidate, so frames follow one another until
     * stop() clears the flag.
     */
    private boolean isStart;
    private Paint mPaint;
    private Paint mBgPaint;
    private Paint mLinePaint;
    private Paint mZzPaint;
    private DrawFilter mDrawFilter;
    private ValueAnimator animator;
    private int startPointX, startPointY;//path的起点和终点
    private int endPointY, endPointX;

    public RJWaveView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public void setThirdPathPadingTop(int thirdPathPading) {
        this.thirdPathPadingTop = thirdPathPading;
        invalidate();
    }

    public void setThirdPathPading(int thirdPathPading) {
        this.thirdPathPading = thirdPathPading;
        invalidate();
    }

    private void init() {
        startPointY = 0;
        startPointX = viewWidth / 2;
        endPointY = viewHeight;
        endPointX = startPointX;
        //圆形背景
        mBgPath = new Path();
        mBgPaint = new Paint();
        //圆形背景线条
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(waveBgLineColor);
        mLinePaint.setStrokeWidth(waveBgLineWidth);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePath = new Path();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(waveBgColor);
        //中间的Z形
        mZzPaint = new Paint();
        mZzPaint.setAntiAlias(true);
        mZzPaint.setStyle(Paint.Style.FILL);
        mZzPath = new Path();

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        //抗锯齿
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        //将dp转化为 px，用于控制不同分辨率上移动速度基本一致，oneRoadPx = oneSp * resource.getDisplayMetrics().density
        oneSeepPxil = dpChangPx(oneSeep);
        twoSeepPxil = dpChangPx(twoSeep);

        //设置渐变色 LinearGradient 参数1是x轴渐变起点，参数2是y轴的起点
        int[] colors = {waveStartColor, waveEndColor};
        // The gradient runs vertically from y = level to y = viewHeight, using the values these
        // fields hold when init runs.
        LinearGradient shader = new LinearGradient(viewWidth / 2, level, viewWidth / 2, viewHeight, colors, null, Shader.TileMode.REPEAT);
        mPaint.setShader(shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(mDrawFilter);//抗锯齿
        //基本圆形背景
        int sum = getHeight();
        // The outline centre sits 76/120 of the height down and the radius is the remaining
        // height; for a 240 px view, height = 152 and radius = 88.
        int height = sum * 76 / 120;//上圆心的Y值
        //半径
        int radius = sum - height;
        int x = startPointX;
        int bsInitPointX = x - radius;
        int bsInitPointY = height;
        int bsEndPointX = x + radius;
        int bsEndPointY = height;
        // With endPointY equal to the view height, this box is 2 * radius tall, so sweeping 0 to
        // 180 degrees clockwise traces the lower half-circle.
        RectF rectf = new RectF(bsInitPointX, height - radius, bsEndPointX, endPointY);
        mBgPath.reset();
        mBgPath.addArc(rectf, 0, 180);
        //实际的上方的左圆弧（非）
        mBgPath.moveTo(bsInitPointX, bsInitPointY);
        // The control point is (left edge, height - radius), the top-left corner of the circle's
        // box, so the curve bulges outward before meeting the top centre at y = 0.
        mBgPath.quadTo(bsInitPointX, bsInitPointY - sum + height, startPointX, startPointY);
        //实际的上方的右圆弧（非）
        mBgPath.moveTo(startPointX, startPointY);
        mBgPath.quadTo(bsEndPointX, bsEndPointY - sum + height, bsEndPointX, bsEndPointY);
        // Closing back to the left point joins the two top curves along the circle's horizontal
        // diameter.
        mBgPath.lineTo(bsInitPointX, bsInitPointY);
        mBgPath.close();
        canvas.drawPath(mBgPath, mBgPaint);

        //线条
        RectF rectf2 = new RectF(secondPathPading + bsInitPointX, height - radius + secondPathPading, bsEndPointX - secondPathPading, endPointY - secondPathPading);
        mLinePath.reset();
        mLinePath.addArc(rectf2, 0, 180);
        //实际的上方的左圆弧（非）
        mLinePath.moveTo(secondPathPading + bsInitPointX, bsInitPointY);
        // The same outline inset by secondPathPading on each side; the right curve continues from
        // the top centre without a moveTo, so the top forms one connected shape for clipping.
        mLinePath.quadTo(secondPathPading + bsInitPointX, bsInitPointY - sum + height + secondPathPading, startPointX, startPointY + secondPathPading);
        //实际的上方的右圆弧（非）
        mLinePath.quadTo(bsEndPointX - secondPathPading, bsEndPointY - sum + height + secondPathPading, bsEndPointX - secondPathPading, bsEndPointY);

        //通过偏移值控制波形的滑动
        oneNowOffSet += oneSeepPxil;
        twoNowOffSet += twoSeepPxil;
        // Wrapping keeps each offset in [0, viewWidth), which reSet needs for non-negative copy
        // lengths; with a 300 px width and 6 px steps, the offset goes 294, then 300, which
        // becomes 0.
        if (oneNowOffSet >= viewWidth) {
            oneNowOffSet = 0;
        }
        if (twoNowOffSet >= viewWidth) {
            twoNowOffSet = 0;
        }

        //重新计算y坐标值
        reSet();
        //利用canvas.clipPath 区域裁剪 取交集，形成圆形滑动。
        canvas.clipPath(mLinePath, Region.Op.INTERSECT);
        //当前水面高度值
        level = progress * getHeight() / MAX;

        //通过循环将路径画出
        //只要y坐标值上下颠倒即可实现水面高度控制
        for (int i = 0; i < viewWidth; i++) {
            // Each column is filled from below the bottom edge up to y = viewHeight - level - wave
            // value; at level 120 in a 240 px view, the surface sits near y = 120 and moves by up
            // to the amplitude.
            canvas.drawLine(i, viewHeight + level, i, viewHeight - level - oneWave[i], mPaint);
            canvas.drawLine(i, viewHeight + level, i, viewHeight - level - twoWave[i], mPaint);
        }

        //** 中间的Z *//
        mZzPath.reset();
        mZzPath.moveTo(thirdPathPading + bsInitPointX, height);
        mZzPath.quadTo(x, -height / 2, bsEndPointX - thirdPathPading, height);
        mZzPath.lineTo(thirdPathPading + bsInitPointX, height);
        mZzPaint.setColor(Color.WHITE);
        //绘制图片
        RectF desRecf3 = new RectF(thirdPathPading + bsInitPointX, dpChangPx(20), bsEndPointX - thirdPathPading, height);
        // The bitmap is decoded again on each frame and drawn under the clip set above, so parts
        // outside the inset outline are cut off.
        canvas.drawBitmap(getBitmap(), null, desRecf3, mPaint);

        // Because invalidate is called from inside onDraw, redrawing continues only while the flag
        // stays set.
        if (isStart) {
            invalidate();//重新绘制
        }
    }

    public void setWaveColor(@ColorInt int sweepStartColor, @ColorInt int sweepEndColor) {
        this.waveStartColor = sweepStartColor;
        this.waveEndColor = sweepEndColor;
    }

    public void setWaveBgColor(@ColorInt int waveBgColor) {
        this.waveBgColor = waveBgColor;
    }

    public void setWaveBgLineColor(@ColorInt int waveBgColor) {
        this.waveBgLineColor = waveBgColor;
    }

    public void setWaveBgLineWidth(@ColorInt int waveBgLineWidth) {
        this.waveBgLineWidth = waveBgLineWidth;
    }

    public void setSecondPathPading(@ColorInt int secondPathPading) {
        this.secondPathPading = secondPathPading;
    }


    /**
     * onDraw turns this into a pixel level; no range is enforced here, so values above MAX raise
     * the water past the view height.
     */
    public void setProgress(int progressValue) {
        this.progress = progressValue;
        invalidate();
    }

    /**
     * Used as the divisor for the level in onDraw, so zero would make the next frame fail; no
     * redraw is requested here.
     */
    public void setMax(int max) {
        MAX = max;
    }

    public void start() {
        new Thread() {
            @Override
            public void run() {
                // Set the flag before invalidating, so the frame it triggers keeps the redraw loop
                // going. postInvalidate, as this is not the UI thread.
                isStart = true;
                postInvalidate();
            }
        }.start();
    }

    /**
     * Clearing the flag lets the frame now being drawn finish without asking for another one,
     * which ends the loop.
     */
    public void stop() {
        //通过控制invalidate()的调用，来控制绘制周期
        isStart = false;
    }

    public boolean isStart() {
        return isStart;
    }

    /**
     * Loads R.drawable.zz through BitmapFactory; onDraw calls this on every frame.
     */
    public Bitmap getBitmap() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.zz);
    }

    /**
     * y=Asin(wx+b )+h ，这个公式里：w影响周期，A影响振幅，h影响y位置，b为初相；
     */
    public void reSet() {
        //通过坐标变换控制波形的移动
        //oneNowOffSet  为 x轴位置偏移值
        //第一条线y坐标值左移
        //思路：从数组offSet的位置开始（左侧）
        int oneOffCount = viewWidth - oneNowOffSet;
        // Together, the two copies give oneWave[j] = wave[(j + offset) % width]; for width 4 and
        // offset 1, the result is wave[1], wave[2], wave[3], wave[0].
        System.arraycopy(wave, oneNowOffSet, oneWave, 0, oneOffCount);
        //最后填充到右侧
        System.arraycopy(wave, 0, oneWave, oneOffCount, oneNowOffSet);
        //另一条线
        int twoOffCount = viewWidth - twoNowOffSet;
        System.arraycopy(wave, twoNowOffSet, twoWave, 0, twoOffCount);
        System.arraycopy(wave, 0, twoWave, twoOffCount, twoNowOffSet);
    }

    //尺寸改变后重新计算图形
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;
        startPointY = 0;
        startPointX = viewWidth / 2;
        endPointY = viewHeight;
        endPointX = startPointX;
        //保存波形的数组
        wave = new float[w];
        oneWave = new float[w];
        twoWave = new float[w];
        // One full sine period spans exactly the width, so the rotation in reSet joins wave[w - 1]
        // to wave[0] without a visible step; for w = 360, wave[90] = 20.
        float zq = (float) (2 * Math.PI / w);// 2Π为一个周期
        for (int i = 0; i < viewWidth; i++) {
            //wave[i] 为波形在x=i处的y值
            wave[i] = (float) (amplitude * Math.sin(i * zq));
        }

    }

    /**
     * Scales by the display density and adds 0.5 before truncating, which rounds to the nearest
     * pixel; for example, 20 dp at density 2 gives 40 px.
     */
    public int dpChangPx(int dpValue) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm);
        return (int) (dm.density * dpValue + 0.5F);
    }
}
