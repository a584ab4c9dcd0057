package com.neusoft.denza.listener;

import com.amap.api.location.AMapLocation;

/**
 * 高德定位结果监听器
 */
public interface AMapListener {

    /**
     * 定位成功
     */
    void onLocationReturn(AMapLocation location);

    /**
     * 定位失败
     */
    void onLocationFail();
}
