package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/**
 * Part of the stand-in for AMap's map (the AMap SDK is not served): Web Mercator arithmetic.
 * World coordinates run from 0 to 1 in x (west to east) and y (north to south); at zoom z the
 * whole world is TILE * density * 2^z pixels wide.
 */
final class MapMath {

    static final double TILE = 256.0;
    static final double MAX_LATITUDE = 85.05112878;
    static final double EARTH_RADIUS = 6371000.0;

    private MapMath() {
    }

    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double worldY(double latitude) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng fromWorld(double x, double y) {
        double longitude = x * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, longitude);
    }

    /** Pixels across the whole world at this zoom. */
    static double worldPixels(float zoom, float density) {
        return TILE * density * Math.pow(2, zoom);
    }

    /** Great-circle distance in metres. */
    static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
