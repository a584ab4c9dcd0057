/*
 * Immutable latitude and longitude bounds of one route segment, fixed in the constructor and read
 * through getters.
 */
package com.solbelio.chargingpilesdk.model.entity.bean;

/**
 * 路线上一段的经纬度范围，用来找沿途电站
 */
public class RectangleBean {

    private double maxLat;
    private double maxLon;
    private double minLat;
    private double minLon;

    /**
     * Argument order is max before min and latitude before longitude; swapped arguments still
     * compile and give an inverted box.
     */
    public RectangleBean(double maxLat, double maxLon, double minLat, double minLon) {
        this.maxLat = maxLat;
        this.maxLon = maxLon;
        this.minLat = minLat;
        this.minLon = minLon;
    }

    public double getMaxLat() {
        return maxLat;
    }

    public double getMaxLon() {
        return maxLon;
    }

    public double getMinLat() {
        return minLat;
    }

    public double getMinLon() {
        return minLon;
    }
}
