/*
 * Holds one camera change and, in apply, works out the next position: each kind sets or offsets
 * target, zoom or tilt; the bounds kind centres the box and takes the smaller fitting zoom; then
 * zoom is clamped to the limits, tilt to 0–45, and bearing is kept.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Stand-in for AMap's CameraUpdate (the AMap SDK is not served): one change of the camera, made
 * by CameraUpdateFactory and applied by AMap.moveCamera/animateCamera.
 */
public final class CameraUpdate {

    enum Kind { ZOOM_TO, ZOOM_BY, CHANGE_LATLNG, NEW_LATLNG_ZOOM, NEW_LATLNG_BOUNDS, CHANGE_TILT }

    private final Kind kind;
    private final LatLng target;
    private final float value;
    private final LatLngBounds bounds;

    CameraUpdate(Kind kind, LatLng target, float value, LatLngBounds bounds) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.bounds = bounds;
    }

    /** The camera after this change, for a view of the given size in pixels. */
    CameraPosition apply(CameraPosition current, int width, int height, float density,
                         float minZoom, float maxZoom) {
        LatLng newTarget = current.target;
        float newZoom = current.zoom;
        float newTilt = current.tilt;
        switch (kind) {
            case ZOOM_TO:
                newZoom = value;
                break;
            case ZOOM_BY:
                newZoom = current.zoom + value;
                break;
            case CHANGE_LATLNG:
                newTarget = target;
                break;
            case NEW_LATLNG_ZOOM:
                newTarget = target;
                newZoom = value;
                break;
            case NEW_LATLNG_BOUNDS:
                double west = MapMath.worldX(bounds.southwest.longitude);
                double east = MapMath.worldX(bounds.northeast.longitude);
                double north = MapMath.worldY(bounds.northeast.latitude);
                double south = MapMath.worldY(bounds.southwest.latitude);
                newTarget = MapMath.fromWorld((west + east) / 2, (north + south) / 2);
                double availableWidth = Math.max(1, width - 2 * value);
                double availableHeight = Math.max(1, height - 2 * value);
                double base = MapMath.TILE * density;
                double zoomX = east - west > 0 ? log2(availableWidth / ((east - west) * base)) : maxZoom;
                double zoomY = south - north > 0 ? log2(availableHeight / ((south - north) * base)) : maxZoom;
                newZoom = (float) Math.min(zoomX, zoomY);
                break;
            case CHANGE_TILT:
                newTilt = value;
                break;
            default:
                break;
        }
        newZoom = Math.max(minZoom, Math.min(maxZoom, newZoom));
        newTilt = Math.max(0f, Math.min(45f, newTilt));
        return new CameraPosition(newTarget, newZoom, newTilt, current.bearing);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
