package com.amap.api.maps;

/**
 * Stand-in for AMap's UiSettings (the AMap SDK is not served): keeps the control and gesture
 * settings. The stand-in map draws no controls; of the gestures it has only one-finger panning
 * and taps, and panning follows setScrollGesturesEnabled (default on).
 */
public final class UiSettings {

    boolean zoomControlsEnabled = true;
    boolean scaleControlsEnabled;
    boolean compassEnabled;
    boolean myLocationButtonEnabled;
    boolean rotateGesturesEnabled = true;
    boolean tiltGesturesEnabled = true;
    boolean scrollGesturesEnabled = true;
    int logoPosition = AMapOptions.LOGO_POSITION_BOTTOM_LEFT;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public void setLogoPosition(int position) {
        logoPosition = position;
    }
}
