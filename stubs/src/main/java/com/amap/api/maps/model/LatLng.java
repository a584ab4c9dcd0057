package com.amap.api.maps.model;

/**
 * Stand-in for AMap's LatLng (the AMap SDK is not served): a latitude/longitude pair. The
 * two-argument constructor checks the range: latitude is clamped to [-90, 90] and longitude is
 * wrapped into [-180, 180); with the three-argument constructor and check false the values are
 * kept as given.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this(latitude, longitude, true);
    }

    public LatLng(double latitude, double longitude, boolean isCheck) {
        if (isCheck) {
            latitude = Math.max(-90.0, Math.min(90.0, latitude));
            if (longitude < -180.0 || longitude >= 180.0) {
                longitude = ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
            }
        }
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LatLng)) return false;
        LatLng other = (LatLng) o;
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
