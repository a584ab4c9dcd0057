package com.amap.api.navi.model;

/**
 * Stand-in for AMap's AMapNaviLocation (the AMap SDK is not served): the vehicle's position on the
 * route during navigation.
 */
public class AMapNaviLocation {

    private final NaviLatLng coord;

    public AMapNaviLocation(NaviLatLng coord) {
        this.coord = coord;
    }

    public NaviLatLng getCoord() {
        return coord;
    }
}
