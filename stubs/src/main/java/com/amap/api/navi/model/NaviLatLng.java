package com.amap.api.navi.model;

/**
 * Stand-in for AMap's NaviLatLng (the AMap SDK is not served): a latitude/longitude pair used by
 * navigation; equal when both values are equal.
 */
public class NaviLatLng {

    private final double latitude;
    private final double longitude;

    public NaviLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NaviLatLng)) {
            return false;
        }
        NaviLatLng other = (NaviLatLng) o;
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
