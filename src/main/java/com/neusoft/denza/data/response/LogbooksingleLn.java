package com.neusoft.denza.data.response;

/**
 * 轨迹上的一个点（2019 的 results 元素），date 形如 "yyyy-MM-dd HH:mm:ss"。
 */
public class LogbooksingleLn {
    private String latitude;//纬度
    private String longitude;//经度
    private String date;
    private double velocity;//速度

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDate() {
        return date;
    }

    public double getVelocity() {
        return velocity;
    }
}
