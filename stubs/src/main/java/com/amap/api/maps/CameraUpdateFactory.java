package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Stand-in for AMap's CameraUpdateFactory (the AMap SDK is not served): the camera changes the
 * app asks for. newLatLngBounds centres the bounds and takes the largest zoom at which they fit
 * inside the view less the padding (pixels) on each side; zoom is kept within the map's limits.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(CameraUpdate.Kind.ZOOM_TO, null, zoom, null);
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(CameraUpdate.Kind.ZOOM_BY, null, 1f, null);
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(CameraUpdate.Kind.ZOOM_BY, null, -1f, null);
    }

    public static CameraUpdate changeLatLng(LatLng target) {
        return new CameraUpdate(CameraUpdate.Kind.CHANGE_LATLNG, target, 0f, null);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(CameraUpdate.Kind.NEW_LATLNG_ZOOM, target, zoom, null);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(CameraUpdate.Kind.NEW_LATLNG_BOUNDS, null, padding, bounds);
    }

    public static CameraUpdate changeTilt(float tilt) {
        return new CameraUpdate(CameraUpdate.Kind.CHANGE_TILT, null, tilt, null);
    }
}
