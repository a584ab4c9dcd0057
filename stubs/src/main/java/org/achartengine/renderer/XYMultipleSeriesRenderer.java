/* Stand-in for achartengine (not served by any package registry). */
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart-wide drawing settings plus one XYSeriesRenderer per series.
 * <p>
 * Margins are {top, left, bottom, right} in pixels around the plot area. A Y range that is not
 * set comes from the data. Labels are drawn only when the label text size is above 0. The
 * stand-in has no axis titles, zooming, panning or zoom buttons, so their settings are only kept.
 * Click enabled lets GraphicalView look up the point under a screen x.
 */
public class XYMultipleSeriesRenderer {

    private final List<XYSeriesRenderer> mRenderers = new ArrayList<XYSeriesRenderer>();

    private boolean mApplyBackgroundColor;
    private int mBackgroundColor = Color.BLACK;
    private float mLabelsTextSize = 10;
    private float mAxisTitleTextSize = 12;
    private boolean mShowAxes = true;
    private int mYLabels = 5;
    private boolean mShowLegend = true;
    private boolean mZoomEnabled = true;
    private boolean mPanEnabled = true;
    private boolean mClickEnabled;
    private int[] mMargins = new int[]{20, 30, 10, 20};
    private int mMarginsColor = Color.TRANSPARENT;
    private boolean mZoomButtonsVisible;
    private double mYAxisMin = Double.NaN;
    private double mYAxisMax = Double.NaN;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        mRenderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return mRenderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return mRenderers.get(index);
    }

    public void setApplyBackgroundColor(boolean apply) {
        mApplyBackgroundColor = apply;
    }

    public boolean isApplyBackgroundColor() {
        return mApplyBackgroundColor;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setLabelsTextSize(float textSize) {
        mLabelsTextSize = textSize;
    }

    public float getLabelsTextSize() {
        return mLabelsTextSize;
    }

    public void setAxisTitleTextSize(float textSize) {
        mAxisTitleTextSize = textSize;
    }

    public void setShowAxes(boolean showAxes) {
        mShowAxes = showAxes;
    }

    public boolean isShowAxes() {
        return mShowAxes;
    }

    /**
     * Number of Y labels, spread evenly from the bottom to the top of the Y range.
     */
    public void setYLabels(int yLabels) {
        mYLabels = yLabels;
    }

    public int getYLabels() {
        return mYLabels;
    }

    public void setShowLegend(boolean showLegend) {
        mShowLegend = showLegend;
    }

    public boolean isShowLegend() {
        return mShowLegend;
    }

    public void setZoomEnabled(boolean enabled) {
        mZoomEnabled = enabled;
    }

    public void setPanEnabled(boolean enabled) {
        mPanEnabled = enabled;
    }

    public void setClickEnabled(boolean enabled) {
        mClickEnabled = enabled;
    }

    public boolean isClickEnabled() {
        return mClickEnabled;
    }

    public void setMargins(int[] margins) {
        mMargins = margins;
    }

    public int[] getMargins() {
        return mMargins;
    }

    public void setMarginsColor(int color) {
        mMarginsColor = color;
    }

    public int getMarginsColor() {
        return mMarginsColor;
    }

    public void setZoomButtonsVisible(boolean visible) {
        mZoomButtonsVisible = visible;
    }

    public void setYAxisMin(double min) {
        mYAxisMin = min;
    }

    public double getYAxisMin() {
        return mYAxisMin;
    }

    public void setYAxisMax(double max) {
        mYAxisMax = max;
    }

    public double getYAxisMax() {
        return mYAxisMax;
    }
}
