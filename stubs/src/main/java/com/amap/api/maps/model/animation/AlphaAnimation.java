package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.Marker;

/**
 * Stand-in for AMap's AlphaAnimation (the AMap SDK is not served): fades a marker from one alpha
 * to another.
 */
public class AlphaAnimation extends Animation {

    private final float fromAlpha;
    private final float toAlpha;

    public AlphaAnimation(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }

    @Override
    public void applyTo(Marker marker, float fraction) {
        marker.setAlpha(fromAlpha + (toAlpha - fromAlpha) * fraction);
    }
}
