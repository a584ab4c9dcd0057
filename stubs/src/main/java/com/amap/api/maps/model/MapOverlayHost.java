package com.amap.api.maps.model;

/**
 * Part of the stand-in for AMap's map (the AMap SDK is not served); not an AMap type. The map
 * that owns a Marker or Polyline implements this, so that changes made through the overlay
 * (remove, new icon, info window) reach the map that draws it. Apps never call it.
 */
public interface MapOverlayHost {

    /** Something drawn changed; redraw. May be called from any thread. */
    void overlayChanged();

    void removeMarker(Marker marker);

    void removePolyline(Polyline polyline);

    void showInfoWindow(Marker marker);

    void hideInfoWindow(Marker marker);

    boolean isInfoWindowShown(Marker marker);
}
