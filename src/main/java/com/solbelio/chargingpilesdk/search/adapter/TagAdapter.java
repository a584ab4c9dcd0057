/*
 * Abstract source of items for a FlowLayout: it keeps a resizable copy of the items and exposes
 * their count and each item by position. A subclass supplies getView to build one view per item.
 * It also carries a set of selected positions and a default selection hook that returns false.
 */
package com.solbelio.chargingpilesdk.search.adapter;

import android.view.View;

import com.solbelio.chargingpilesdk.widget.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public abstract class TagAdapter<T> {
    private List<T> data;
    /**
     * Selected positions are handed out as the live set, so callers that change it change the
     * adapter's state.
     */
    private HashSet<Integer> selectedPositions = new HashSet<Integer>();

    public interface OnDataChangedListener {
    }

    public TagAdapter(T[] data) {
        // Copying into a new ArrayList gives a resizable list that does not write through to the
        // caller's array.
        this.data = new ArrayList<T>(Arrays.asList(data));
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Static and empty: calling it registers nothing.
     */
    public static void setOnDataChangedListener(OnDataChangedListener onDataChangedListener) {}

    public HashSet<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * Returns false by default; subclasses may override it.
     */
    public boolean onItemSelected(int position, T t) {
        return false;
    }

}
