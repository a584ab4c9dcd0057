/* Stand-in for achartengine (not served by any package registry). */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The series a chart draws. Series i is drawn with the renderer's series renderer i.
 */
public class XYMultipleSeriesDataset {

    private final List<TimeSeries> mSeries = new ArrayList<TimeSeries>();

    public synchronized void addSeries(TimeSeries series) {
        mSeries.add(series);
    }

    public synchronized int getSeriesCount() {
        return mSeries.size();
    }

    public synchronized TimeSeries getSeriesAt(int index) {
        return mSeries.get(index);
    }
}
