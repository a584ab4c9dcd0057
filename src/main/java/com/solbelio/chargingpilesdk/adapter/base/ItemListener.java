/*
 * Callback contract for clicks and long clicks on list items, each receiving the parent, the
 * clicked view, the item's data and its position.
 */
package com.solbelio.chargingpilesdk.adapter.base;

import android.view.View;
import android.view.ViewGroup;

public interface ItemListener<T> {
    void onItemClick(ViewGroup parent, View view, T data, int position);

    boolean onItemLongClick(ViewGroup parent, View view, T data, int position);

}
