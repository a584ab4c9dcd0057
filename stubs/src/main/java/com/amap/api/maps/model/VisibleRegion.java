package com.amap.api.maps.model;

/**
 * Stand-in for AMap's VisibleRegion (the AMap SDK is not served): the part of the world the map
 * view shows, as bounds.
 */
public final class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
