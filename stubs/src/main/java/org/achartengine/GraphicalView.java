/* Stand-in for achartengine (not served by any package registry). */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.TimeChart;
import org.achartengine.model.SeriesSelection;

/**
 * A view that draws a chart over its whole area. It does not consume touches itself, so a
 * parent's touch listener still receives them.
 */
public class GraphicalView extends View {

    private final TimeChart mChart;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, TimeChart chart) {
        super(context);
        mChart = chart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mChart.draw(canvas, 0, 0, getWidth(), getHeight(), mPaint);
    }

    /**
     * The point nearest to x (in this view's coordinates), or null; see TimeChart#getNearestPoint.
     */
    public SeriesSelection getCurrentSeriesAndPoint(float x) {
        return mChart.getNearestPoint(x);
    }
}
