/* Stand-in for achartengine (not served by any package registry). */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Line chart over time: every series of the dataset is drawn as a polyline in its renderer's
 * colour and width, with X spanning the earliest to the latest time of all series and Y the
 * renderer's range (or the data's range where the renderer sets none).
 */
public class TimeChart {

    // Number of time labels along X when labels are shown.
    private static final int X_LABELS = 5;
    private static final int AXES_COLOR = Color.LTGRAY;
    private static final int LABELS_COLOR = Color.LTGRAY;

    private final XYMultipleSeriesDataset mDataset;
    private final XYMultipleSeriesRenderer mRenderer;

    // Plot area and X range of the last draw, for mapping a screen x back to a point.
    private final RectF mPlot = new RectF();
    private double mMinX;
    private double mMaxX;
    private boolean mDrawn;

    public TimeChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        mDataset = dataset;
        mRenderer = renderer;
    }

    /**
     * Draws the chart into the given rectangle of the canvas.
     */
    public void draw(Canvas canvas, int left, int top, int width, int height, Paint paint) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        if (mRenderer.isApplyBackgroundColor()) {
            paint.setColor(mRenderer.getBackgroundColor());
            canvas.drawRect(left, top, left + width, top + height, paint);
        }

        int[] margins = mRenderer.getMargins();
        mPlot.set(left + margins[1], top + margins[0],
                left + width - margins[3], top + height - margins[2]);

        // Margin bands around the plot area.
        paint.setColor(mRenderer.getMarginsColor());
        canvas.drawRect(left, top, left + width, mPlot.top, paint);
        canvas.drawRect(left, mPlot.bottom, left + width, top + height, paint);
        canvas.drawRect(left, mPlot.top, mPlot.left, mPlot.bottom, paint);
        canvas.drawRect(mPlot.right, mPlot.top, left + width, mPlot.bottom, paint);

        // Data ranges.
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
        double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        int seriesCount = mDataset.getSeriesCount();
        for (int s = 0; s < seriesCount; s++) {
            TimeSeries series = mDataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                minY = Math.min(minY, series.getY(i));
                maxY = Math.max(maxY, series.getY(i));
            }
        }
        if (!Double.isNaN(mRenderer.getYAxisMin())) {
            minY = mRenderer.getYAxisMin();
        }
        if (!Double.isNaN(mRenderer.getYAxisMax())) {
            maxY = mRenderer.getYAxisMax();
        }
        mDrawn = minX <= maxX && minY <= maxY && mPlot.width() > 0 && mPlot.height() > 0;
        if (!mDrawn) {
            return;
        }
        // A single time or a flat line still gets a span to draw across.
        if (maxX == minX) {
            maxX = minX + 1;
        }
        if (maxY == minY) {
            maxY = minY + 1;
        }
        mMinX = minX;
        mMaxX = maxX;

        if (mRenderer.isShowAxes()) {
            paint.setColor(AXES_COLOR);
            paint.setStrokeWidth(1);
            canvas.drawLine(mPlot.left, mPlot.top, mPlot.left, mPlot.bottom, paint);
            canvas.drawLine(mPlot.left, mPlot.bottom, mPlot.right, mPlot.bottom, paint);
        }

        float labelsSize = mRenderer.getLabelsTextSize();
        if (labelsSize > 0) {
            drawLabels(canvas, paint, labelsSize, minY, maxY);
        }

        Path path = new Path();
        for (int s = 0; s < seriesCount; s++) {
            TimeSeries series = mDataset.getSeriesAt(s);
            int count = series.getItemCount();
            if (count == 0) {
                continue;
            }
            XYSeriesRenderer seriesRenderer = s < mRenderer.getSeriesRendererCount()
                    ? mRenderer.getSeriesRendererAt(s) : new XYSeriesRenderer();
            path.reset();
            for (int i = 0; i < count; i++) {
                float x = toScreenX(series.getX(i));
                float y = toScreenY(series.getY(i), minY, maxY);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(seriesRenderer.getLineWidth());
            paint.setColor(seriesRenderer.getColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);

            drawMark(canvas, seriesRenderer.getStartPointMark(),
                    toScreenX(series.getX(0)), toScreenY(series.getY(0), minY, maxY));
            drawMark(canvas, seriesRenderer.getEndPointMark(),
                    toScreenX(series.getX(count - 1)), toScreenY(series.getY(count - 1), minY, maxY));
        }

        if (mRenderer.isShowLegend()) {
            drawLegend(canvas, paint, left, top + height);
        }
    }

    /**
     * The point whose time is nearest to the given screen x, over all series; null before the
     * first draw, when the renderer has clicks disabled, or when there are no points.
     */
    public SeriesSelection getNearestPoint(float screenX) {
        if (!mDrawn || !mRenderer.isClickEnabled()) {
            return null;
        }
        double x = mMinX + (screenX - mPlot.left) / mPlot.width() * (mMaxX - mMinX);
        int bestIndex = -1;
        double bestDistance = Double.MAX_VALUE;
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            TimeSeries series = mDataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                double distance = Math.abs(series.getX(i) - x);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    bestIndex = i;
                }
            }
        }
        return bestIndex < 0 ? null : new SeriesSelection(bestIndex);
    }

    private float toScreenX(double x) {
        return (float) (mPlot.left + (x - mMinX) / (mMaxX - mMinX) * mPlot.width());
    }

    private float toScreenY(double y, double minY, double maxY) {
        return (float) (mPlot.bottom - (y - minY) / (maxY - minY) * mPlot.height());
    }

    private void drawMark(Canvas canvas, Drawable mark, float x, float y) {
        if (mark == null) {
            return;
        }
        int w = Math.max(1, mark.getIntrinsicWidth());
        int h = Math.max(1, mark.getIntrinsicHeight());
        mark.setBounds((int) (x - w / 2f), (int) (y - h / 2f), (int) (x + w / 2f), (int) (y + h / 2f));
        mark.draw(canvas);
    }

    /**
     * Y labels evenly from the bottom to the top of the range, left of the plot; time labels
     * (HH:mm) evenly along X, below it.
     */
    private void drawLabels(Canvas canvas, Paint paint, float textSize, double minY, double maxY) {
        paint.setColor(LABELS_COLOR);
        paint.setTextSize(textSize);
        int yLabels = mRenderer.getYLabels();
        if (yLabels > 0) {
            paint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < yLabels; i++) {
                double value = yLabels == 1 ? minY : minY + (maxY - minY) * i / (yLabels - 1);
                canvas.drawText(String.format(Locale.US, "%.1f", value), mPlot.left - textSize / 3,
                        toScreenY(value, minY, maxY) + textSize / 3, paint);
            }
        }
        paint.setTextAlign(Paint.Align.CENTER);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        for (int i = 0; i < X_LABELS; i++) {
            double x = mMinX + (mMaxX - mMinX) * i / (X_LABELS - 1);
            canvas.drawText(format.format(new Date((long) x)), toScreenX(x), mPlot.bottom + textSize * 1.2f, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Series titles in their colours, in a row at the bottom edge of the chart.
     */
    private void drawLegend(Canvas canvas, Paint paint, int left, int bottom) {
        float textSize = mRenderer.getLabelsTextSize() > 0 ? mRenderer.getLabelsTextSize() : 12;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);
        float x = mPlot.left;
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            String title = mDataset.getSeriesAt(s).getTitle();
            if (title == null) {
                continue;
            }
            int color = s < mRenderer.getSeriesRendererCount()
                    ? mRenderer.getSeriesRendererAt(s).getColor() : Color.BLUE;
            paint.setColor(color);
            canvas.drawRect(x, bottom - textSize, x + textSize, bottom - textSize / 4, paint);
            x += textSize * 1.5f;
            canvas.drawText(title, x, bottom - textSize / 4, paint);
            x += paint.measureText(title) + textSize * 2;
        }
    }
}
