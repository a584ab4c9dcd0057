/*
 * Draws a five-axis radar chart of integer scores on a dark background: ring outlines, spokes, a
 * gradient-filled polygon through the five values, a label and number at each vertex, and a total
 * score in the centre. setValues stores the values in a fixed axis order and calls initValues,
 * which turns them into vertex, value and label coordinates around the centre that onSizeChanged
 * sets. onDraw uses those points and also lays out the per-vertex tap boxes. onTouchEvent tests
 * those boxes to change the selected vertex and notify a RadarViewListener. setValues must run
 * before the view is first sized, because initValues reads the value array.
 */
package com.neusoft.denza.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.neusoft.denza.R;

public class RadarView extends View {

    // 圈数
    private static final int CIRCLE_COUNT = 4;
    /**
     * Five axes spaced 72 degrees apart, so ANGLE_COUNT * ANGLE makes a full 360-degree turn.
     */
    private static final int ANGLE_COUNT = 5;
    private static final float ANGLE = 72;

    /**
     * Both radii are overwritten with 60 in init; the outer ring radius is mRadius + mCircleWidth
     * * CIRCLE_COUNT, which is 300 px with those values.
     */
    private int mRadius = 25;
    private int mCircleWidth = 25;
    private int mPointRadius = 5;
    // 圆心点坐标
    private int mCenterX, mCenterY;
    private Context mContext;
    private Paint mPaint;
    private Paint mLinePaint;
    private Path mPath;
    // 边的点坐标
    private Point[] mAnglePointList;
    /**
     * Where each value lands on its spoke; a value of 20 reaches the outer ring.
     */
    private Point[] mValuePointList;
    // 点信息
    private Point[] mTextPointList;
    // 显示内容区域
    private Rect[] mValueRectList;
    /**
     * Larger tap boxes: the value boxes grown by 50 px on every side, searched after the tight
     * boxes.
     */
    private Rect[] mValueRectTextList;
    /**
     * Rounded highlight drawn behind the selected vertex's number.
     */
    private RectF[] mFocusRectFList;

    private RadarViewListener mListener;
    // 内容值
    private int[] mValueList;
    /**
     * Label strings by axis index; the order matches mValueList and the RadarViewListener
     * constants.
     */
    private int[] mValueTextList = new int[] {
            R.string.energy_txt, R.string.steady_txt,
            R.string.control_txt, R.string.save_driving_txt, R.string.prognosis_txt };
    // 当前选中的标签序号
    private int mSelectedIndex = 0;

    /**
     * Number shown in the centre, either passed in or the sum of the five values.
     */
    private int mScore;
    private int mFontTextSize = 32;
    private int mFontNumSize = 40;
    private int mFontScoreStrSize = 40;
    private int mFontScoreSize = 56;

    public RadarView(Context context) {
        super(context);
        mContext = context;

        init(context);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        init(context);
    }

    public RadarView(Context context, AttributeSet attrs,
                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        init(context);
    }

    // 初始化变量和参数
    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mLinePaint = new Paint();
        mPaint.setAntiAlias(true);

        mPath = new Path();

        mAnglePointList = new Point[ANGLE_COUNT];
        mValuePointList = new Point[ANGLE_COUNT];
        mTextPointList = new Point[ANGLE_COUNT];

        mValueRectList = new Rect[ANGLE_COUNT];
        mValueRectTextList = new Rect[ANGLE_COUNT];

        mFocusRectFList = new RectF[ANGLE_COUNT];

        for (int i = 0; i < ANGLE_COUNT; ++i) {
            mAnglePointList[i] = new Point();
            mValuePointList[i] = new Point();
            mTextPointList[i] = new Point();
            mValueRectList[i] = new Rect();
            mValueRectTextList[i] = new Rect();
            mFocusRectFList[i] = new RectF();
        }

        // The field defaults for radii and font sizes are replaced here, so changing the
        // initializers above has no effect.
        Resources rs=getContext().getResources();
        mRadius = 60;
        mCircleWidth = 60;
        mFontTextSize = rs.getInteger(R.integer.tripanls_tech_radar_textsize);
        mFontNumSize = rs.getInteger(R.integer.tripanls_tech_radar_numsize);
        mFontScoreStrSize = rs.getInteger(R.integer.tripanls_tech_radar_scoretextsize);
        mFontScoreSize = rs.getInteger(R.integer.tripanls_tech_radar_scoresize);
    }

    /**
     * 设置雷达图数据
     *
     * 节能，平稳，控车，节约驾驶，驾驶预期
     */
    public void setValues(int energy, int prognosis,
                          int saveDriving, int fuelConsum, int steady, int score) {
        // Storage order differs from parameter order: index 0 energy, 1 steady, 2 fuelConsum
        // (shown under the control label), 3 saveDriving, 4 prognosis.
        mValueList = null;
        mValueList = new int[] { energy, steady, fuelConsum, saveDriving,
                                 prognosis };
        mScore = score;
        // If the view is not sized yet the centre is still 0,0; onSizeChanged recomputes the
        // points later.
        initValues();
        // postInvalidate lets callers off the UI thread request the redraw.
        postInvalidate();
    }

    public void setValues(double energy,
                          double prognosis, double saveDriving, double fuelConsum, double steady) {

        mValueList = null;
        // Each double is truncated toward zero, e.g. 12.9 becomes 12.
        mValueList = new int[] { (int) energy, (int) steady,
                                 (int) fuelConsum, (int) saveDriving, (int) prognosis };

        // The score is the sum of the truncated values, e.g. 12, 8, 15, 10 and 9 give 54.
        mScore = 0;

        for (int score : mValueList) {
            mScore += score;
        }
        initValues();
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 取中心点
        mCenterX = w / 2;
        mCenterY = h / 2;

        // Recomputes every point for the new centre; with mValueList still null this throws a
        // NullPointerException.
        initValues();
    }

    // 值初始化
    private void initValues() {
        // Axis i sits at i*72 + 90 degrees, so axis 0 points straight up and the axes run
        // counter-clockwise on screen; y is subtracted because screen y grows downward. With
        // radius 300, axis 1 at 162 degrees lands near (cx - 285, cy - 92).
        for (int i = 0; i < ANGLE_COUNT; ++i) {
            mAnglePointList[i].x = mCenterX + (int) ((mRadius + mCircleWidth
                                          * CIRCLE_COUNT) * Math.cos(Math.toRadians(i * ANGLE + 90)));
            mAnglePointList[i].y = mCenterY - (int) ((mRadius + mCircleWidth
                                          * CIRCLE_COUNT) * Math.sin(Math.toRadians(i * ANGLE + 90)));

            // Values are scaled against 20: value 10 on axis 0 gives (int)(0.5 * -300) = -150,
            // i.e. 150 px above centre. Values above 20 fall outside the outer ring, and negative
            // ones fall on the opposite side.
            double valueD = (double) mValueList[i];

            mValuePointList[i].x = mCenterX + (int) ((valueD / 20)
                                   * (mAnglePointList[i].x - mCenterX));
            mValuePointList[i].y = mCenterY + (int) ((valueD / 20)
                                   * (mAnglePointList[i].y - mCenterY));

            // Labels sit 1.2 times as far out as the vertex, 360 px for a 300 px ring.
            mTextPointList[i].x = mCenterX + (int) (1.2 * (mAnglePointList[i].x - mCenterX));
            mTextPointList[i].y = mCenterY + (int) (1.2 * (mAnglePointList[i].y - mCenterY));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is handled. The listener fires and the view redraws only when the
        // selection actually changes, so re-tapping the selected vertex changes nothing.
        boolean isSelected = false;
        float x = event.getX();
        float y = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < ANGLE_COUNT; ++i) {
                // These boxes are filled in onDraw, so before the first draw they are empty and
                // match no point.
                if (mValueRectList[i].contains((int) x, (int) y)) {
                    if (mSelectedIndex != i) {
                        mSelectedIndex = i;
                        isSelected = true;
                    }

                    break;
                }
            }

            // This pass also runs when the tap hit the tight box of the vertex already selected;
            // then the first enlarged box in index order that holds the point wins.
            if (!isSelected) {
                for (int i = 0; i < ANGLE_COUNT; ++i) {
                    if (mValueRectTextList[i].contains((int) x, (int) y)) {
                        if (mSelectedIndex != i) {
                            mSelectedIndex = i;
                            isSelected = true;
                        }

                        break;
                    }
                }
            }

            if (isSelected) {
                if (mListener != null) {
                    mListener.onRadarClick(mSelectedIndex);
                }

                invalidate();
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The background is repainted on every draw, before the chart.
        canvas.drawColor(Color.parseColor("#1b1b1b"));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mLinePaint.reset();

        // 画圆
        mLinePaint.setStrokeWidth(3);
        mLinePaint.setColor(0xFFEEEEEE);

        // The distance from the centre to vertex 0 is the outer radius (300 px with the init
        // values); the rings are its quarters: 75, 150, 225 and 300.
        int r = Math.abs(mCenterX - mAnglePointList[0].x);
        int h = Math.abs(mCenterY - mAnglePointList[0].y);
        float length = (float) Math.sqrt(r * r + h * h);

        for (int i = CIRCLE_COUNT; i > 0; --i) {
            if (i % 2 == 0) {
                mPaint.setColor(0xFFffffff);
            } else {
                mPaint.setColor(0xFFFAFAFA);
            }

            mPaint.setStrokeWidth(3);
            mPaint.setColor(0xFFD9DDE6);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(mCenterX, mCenterY,
                              (length / CIRCLE_COUNT) * i, mPaint);
        }

        // The outermost circle is drawn again in a darker colour, and the spokes below reuse this
        // paint.
        mPaint.setStrokeWidth(3);
        mPaint.setColor(0xFFB6BDD0);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(mCenterX, mCenterY,
                          length, mPaint);

        // 画直线
        for (int i = 0; i < ANGLE_COUNT; ++i) {
            canvas.drawLine(mCenterX, mCenterY, mAnglePointList[i].x,
                            mAnglePointList[i].y, mPaint);
        }

        mPath.reset();  // 清除上一次的保存绘制值

        // 画多边形
        mPaint.reset();
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mLinePaint.reset();
        mLinePaint.setStrokeWidth(2);
        mLinePaint.setColor(0xFF3CBEDF);
        mLinePaint.setStyle(Paint.Style.STROKE);
        int a = (mValuePointList[0].x + mValuePointList[1].x) / 2;
        int b = (mValuePointList[0].y + mValuePointList[1].y) / 2;
        // The fill gradient runs from value point 0 to value point 3 and repeats beyond them.
        mPaint.setShader(new LinearGradient(mValuePointList[0].x,
                                            mValuePointList[0].y, mValuePointList[3].x, mValuePointList[3].y,
                                            new int[] { 0xDD7445AF, 0xDD1977BF }, null, android.graphics.Shader.TileMode.REPEAT));

        // The path visits the value points in axis order and closes back at point 0; the outline
        // is drawn first and the semi-transparent fill over it.
        for (int i = 0; i < ANGLE_COUNT; ++i) {
            if (i == 0) {
                mPath.moveTo(mValuePointList[i].x, mValuePointList[i].y);

            } else {
                mPath.lineTo(mValuePointList[i].x, mValuePointList[i].y);
            }
        }

        mPath.lineTo(mValuePointList[0].x, mValuePointList[0].y);
        canvas.drawPath(mPath, mLinePaint);
        canvas.drawPath(mPath, mPaint);

        // 画各顶点的标签和数值
        mPaint.reset();
        mPaint.setTextSize(mFontTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);

        Paint.FontMetrics fmI = mPaint.getFontMetrics();
        // Line height of the label font, used to place the number under the label and to size the
        // boxes; the labels themselves are drawn at a fixed size of 28.
        int factHeight = (int) (Math.ceil(fmI.descent - fmI.top));

        for (int i = 0; i < ANGLE_COUNT; ++i) {
            mPaint.setTextSize(mFontTextSize);
            float txtWidth = mPaint.measureText(mContext.getString(mValueTextList[i]));

            mPaint.setTextSize(mFontNumSize);
            // Measured from Float.toString, e.g. "12.0" for 12, while the number drawn below uses
            // Integer.toString.
            float numWidth = mPaint.measureText(Float.toString(mValueList[i]));

            int h1 = 0;
            int h2 = 0;

            if (i * ANGLE == 0) {
                h1 = mAnglePointList[i].x;
                h2 = mAnglePointList[i].y;

            } else if (i * ANGLE > 0 && i * ANGLE < 90) {
                h1 = mAnglePointList[i].x;
                h2 = mAnglePointList[i].y;

            } else if (i * ANGLE > 90 && i * ANGLE < 180) {
                h1 = mAnglePointList[i].x;
                h2 = mAnglePointList[i].y;

            } else if (i * ANGLE == 180) {
                h1 = mAnglePointList[i].x;
                h2 = mAnglePointList[i].y;

            } else if (i * ANGLE > 180 && i * ANGLE < 270) {
                h1 = mAnglePointList[i].x;
                h2 = mAnglePointList[i].y;

            } else if (i * ANGLE > 270 && i * ANGLE < 360) {
                h1 = mAnglePointList[i].x;
                h2 = mAnglePointList[i].y;
            }

            // 转菱形为矩形
            int MARGIN = 10;
            // Tight tap box: numWidth + 10 wide around the label point, from factHeight - 10 above
            // the label baseline to factHeight + 20 below it, so it covers both label and number.
            mValueRectList[i].set((int) (mTextPointList[i].x - numWidth / 2 - 5), mTextPointList[i].y
                                  - factHeight + MARGIN, (int) (mTextPointList[i].x + numWidth / 2 + 5),
                                  mTextPointList[i].y + factHeight + MARGIN * 2);

            // The highlight spans the number line, from 8 px below the label baseline down to
            // factHeight + 15 below it.
            mFocusRectFList[i].set(mTextPointList[i].x - numWidth / 2 - 5, mTextPointList[i].y + MARGIN
                                   - 2, mTextPointList[i].x + numWidth / 2 + 5, mTextPointList[i].y
                                   + factHeight + MARGIN + 5);

            int MARGIN1 = 50;   //扩大热区
            mValueRectTextList[i].set(mValueRectList[i].left - MARGIN1, mValueRectList[i].top - MARGIN1,
                                      mValueRectList[i].right + MARGIN1, mValueRectList[i].bottom + MARGIN1);

            // 画标签
            if (mSelectedIndex == i) {
                mPaint.setColor(0xFFF5A424);
                canvas.drawRoundRect(mFocusRectFList[i], 20, 20, mPaint);

                mPaint.setColor(0xFFF5A424);
                mPaint.setTextSize(28);
                canvas.drawText(mContext.getString(mValueTextList[i]),
                                mTextPointList[i].x, mTextPointList[i].y, mPaint);

                mPaint.setTextSize(mFontNumSize);
                mPaint.setColor(Color.WHITE);
                canvas.drawText(Integer.toString(mValueList[i]),
                                mTextPointList[i].x, mTextPointList[i].y + factHeight + MARGIN, mPaint);

            } else {
                mPaint.setColor(Color.WHITE);
                mPaint.setTextSize(28);
                canvas.drawText(mContext.getString(mValueTextList[i]),
                                mTextPointList[i].x, mTextPointList[i].y, mPaint);

                mPaint.setColor(0xFF006ECF);
                mPaint.setTextSize(mFontNumSize);
                canvas.drawText(Integer.toString(mValueList[i]),
                                mTextPointList[i].x, mTextPointList[i].y + factHeight + MARGIN, mPaint);
            }
        }

        // 中间显示分数
        mPaint.reset();
        // The caption baseline sits one caption line height above the centre and the score
        // baseline half a score line height below it, both with a soft glow.
        mPaint.setTextSize(mFontScoreStrSize);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setShadowLayer(8, 0, 0, 0xFF14B1DB);

        Paint.FontMetrics fmI1 = mPaint.getFontMetrics();
        int factHeight1 = (int) (Math.ceil(fmI1.descent - fmI1.top));

        mLinePaint.reset();
        mLinePaint.setTextSize(mFontScoreSize);
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setShadowLayer(8, 0, 0, 0xFF14B1DB);

        Paint.FontMetrics fmI2 = mLinePaint.getFontMetrics();
        int factHeight2 = (int) (Math.ceil(fmI2.descent - fmI2.top));

        canvas.drawText(mContext.getString(R.string.driving_score_com_txt),
                        mCenterX, mCenterY - factHeight1, mPaint);
        canvas.drawText(Integer.toString(mScore), mCenterX, mCenterY + factHeight2
                        / 2, mLinePaint);

        canvas.restore();
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops the notifications.
     */
    public void setRadarViewListener(RadarViewListener listener) {
        mListener = listener;
    }

    /**
     * Axis index 0 to 4. It starts at 0 until a tap changes it, and setValues does not reset it.
     */
    public int getCurrentSelected() {
        return mSelectedIndex;
    }
}
