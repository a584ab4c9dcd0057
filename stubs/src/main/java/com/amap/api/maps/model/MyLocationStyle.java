package com.amap.api.maps.model;

/**
 * Stand-in for AMap's MyLocationStyle (the AMap SDK is not served): how the map shows the
 * device's own position once AMap.setMyLocationEnabled(true). Location types, as the stand-in
 * map treats them: 0 locates once; LOCATION_TYPE_LOCATE (1) locates once and moves the camera
 * there; any other value locates repeatedly and moves the camera with each fix (also the
 * behaviour when no style is set). showMyLocation(false) hides the dot; the callbacks still come.
 */
public class MyLocationStyle {

    public static final int LOCATION_TYPE_LOCATE = 1;

    private int myLocationType = 4;
    private boolean showMyLocation = true;
    private BitmapDescriptor myLocationIcon;
    private int strokeColor = 0xFF3A8DFF;
    private int radiusFillColor = 0x203A8DFF;

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        this.showMyLocation = show;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public boolean isMyLocationShowing() {
        return showMyLocation;
    }

    /** Null means the default blue dot. */
    public BitmapDescriptor getMyLocationIcon() {
        return myLocationIcon;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }
}
