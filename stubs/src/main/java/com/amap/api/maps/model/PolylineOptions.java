package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's PolylineOptions (the AMap SDK is not served): the points, width (pixels)
 * and colour of a new line. Defaults: width 10, opaque black.
 */
public final class PolylineOptions {

    final List<LatLng> points = new ArrayList<LatLng>();
    float width = 10f;
    int color = 0xFF000000;

    public PolylineOptions addAll(Iterable<LatLng> latLngs) {
        for (LatLng latLng : latLngs) {
            points.add(latLng);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }
}
