/*
 * Holds one cluster: a fixed center taken from the point that created it, the points gathered into
 * it, and the map marker drawn for it once one is created.
 */
package com.solbelio.chargingpilesdk.view.cluster;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚合中心点
 */

public class ClusterItem {
    /**
     * 聚合的Marker 的位置
     */
    private LatLng position;
    /**
     * 聚合点覆盖物
     */
    private Marker marker;
    /**
     * 元素item 的集合
     */
    private List<ClusterPoint> items;

    ClusterItem(LatLng latLng) {
        position = latLng;
        items = new ArrayList<>();
    }

    void addItem(ClusterPoint poiItem) {
        items.add(poiItem);
    }

    /**
     * 元素item的数量
     */
    int getCount() {
        return items.size();
    }

    /**
     * Returns the live list, so changes made by callers affect the cluster itself.
     */
    List<ClusterPoint> getItems() {
        return items;
    }

    Marker getMarker() {
        return marker;
    }

    LatLng getPosition() {
        return position;
    }

    void setMarker(Marker mar) {
        marker = mar;
    }
}
