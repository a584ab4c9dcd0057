/* Stand-in for achartengine (not served by any package registry). */
package org.achartengine.model;

/**
 * The point a chart picked for a screen position: its index in its series.
 */
public class SeriesSelection {

    private final int mPointIndex;

    public SeriesSelection(int pointIndex) {
        mPointIndex = pointIndex;
    }

    public int getPointIndex() {
        return mPointIndex;
    }
}
