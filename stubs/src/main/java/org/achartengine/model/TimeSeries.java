/* Stand-in for achartengine (not served by any package registry). */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A titled series of (time, value) points, kept in the order they are added. The time is stored
 * as epoch milliseconds.
 */
public class TimeSeries {

    private final String mTitle;
    private final List<Double> mX = new ArrayList<Double>();
    private final List<Double> mY = new ArrayList<Double>();

    public TimeSeries(String title) {
        mTitle = title;
    }

    public synchronized void add(Date x, double y) {
        mX.add((double) x.getTime());
        mY.add(y);
    }

    public String getTitle() {
        return mTitle;
    }

    public synchronized int getItemCount() {
        return mX.size();
    }

    public synchronized double getX(int index) {
        return mX.get(index);
    }

    public synchronized double getY(int index) {
        return mY.get(index);
    }
}
