/*
 * Supplies the background drawable for a cluster icon, given the cluster's point count.
 */
package com.solbelio.chargingpilesdk.view.cluster;

import android.graphics.drawable.Drawable;

public interface ClusterIconProvider {
    Drawable getDrawable2(int clusterNum);
}
