package com.solbelio.chargingpilesdk.view.cluster;

import com.amap.api.maps.model.LatLng;

/**
 * 需要聚合的元素的基类
 */
public interface ClusterPoint {
    /**
     * 点覆盖物位置
     */
    LatLng getPosition();
}
