package com.amap.api.maps.model;

/**
 * Stand-in for AMap's RoutePara (the AMap SDK is not served): start, end, their names and the
 * driving style of a route to hand to the AMap app (AMapUtils.openAMapDrivingRoute).
 */
public class RoutePara {

    private LatLng startPoint;
    private LatLng endPoint;
    private String startName;
    private String endName;
    private int drivingRouteStyle;

    public void setStartPoint(LatLng startPoint) {
        this.startPoint = startPoint;
    }

    public LatLng getStartPoint() {
        return startPoint;
    }

    public void setEndPoint(LatLng endPoint) {
        this.endPoint = endPoint;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getStartName() {
        return startName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public String getEndName() {
        return endName;
    }

    public void setDrivingRouteStyle(int drivingRouteStyle) {
        this.drivingRouteStyle = drivingRouteStyle;
    }

    public int getDrivingRouteStyle() {
        return drivingRouteStyle;
    }
}
