package com.solbelio.chargingpilesdk.view.cluster;

import com.amap.api.maps.model.Marker;

import java.util.List;

/**
 * 聚合
 */
public interface OnClusterClickListener {

    /**
     * 聚合点的点击事件
     * Marker:点击的覆盖物
     * List<ClusterPoint>：聚合的元素
     */
    void onClusterClick(Marker marker, List<ClusterPoint> clusterItems);
}
