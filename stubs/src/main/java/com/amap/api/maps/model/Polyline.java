package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for AMap's Polyline (the AMap SDK is not served): a line on the map with the points,
 * width and colour it was given. setTransparency() scales its opacity (1 = as given); remove()
 * takes it off its map.
 */
public final class Polyline {

    private final MapOverlayHost host;
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private volatile float transparency = 1f;
    private volatile boolean removed;

    /** Made by the map (AMap.addPolyline), which passes itself as host. */
    public Polyline(PolylineOptions options, MapOverlayHost host) {
        this.host = host;
        this.points = Collections.unmodifiableList(new ArrayList<LatLng>(options.points));
        this.width = options.width;
        this.color = options.color;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public void setTransparency(float transparency) {
        this.transparency = Math.max(0f, Math.min(1f, transparency));
        host.overlayChanged();
    }

    public float getTransparency() {
        return transparency;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            host.removePolyline(this);
        }
    }
}
