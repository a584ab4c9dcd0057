package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

/**
 * Stand-in for AMap's Projection (the AMap SDK is not served): the part of the world the map view
 * currently shows, from the camera and the view's size.
 */
public final class Projection {

    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public VisibleRegion getVisibleRegion() {
        LatLngBounds bounds = new LatLngBounds(map.fromScreen(0, map.viewHeight()),
                map.fromScreen(map.viewWidth(), 0));
        return new VisibleRegion(bounds);
    }
}
