/* Stand-in for achartengine (not served by any package registry). */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * How one series is drawn: line colour and width, and optional images drawn centred on the first
 * and the last point.
 */
public class XYSeriesRenderer {

    private int mColor = Color.BLUE;
    private float mLineWidth = 1;
    private Drawable mStartPointMark;
    private Drawable mEndPointMark;

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setStartPointMark(Drawable mark) {
        mStartPointMark = mark;
    }

    public Drawable getStartPointMark() {
        return mStartPointMark;
    }

    public void setEndPointMark(Drawable mark) {
        mEndPointMark = mark;
    }

    public Drawable getEndPointMark() {
        return mEndPointMark;
    }
}
