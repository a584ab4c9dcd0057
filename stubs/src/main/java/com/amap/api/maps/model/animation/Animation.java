package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.Marker;

/**
 * Stand-in for AMap's marker Animation (the AMap SDK is not served): a change applied to a
 * marker by Marker.startAnimation(), which reports start and end to the AnimationListener.
 */
public abstract class Animation {

    /** Told when a marker's animation starts and ends. */
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    /**
     * Stand-in plumbing, not AMap API: puts the marker in this animation's state at the given
     * fraction (0 = start, 1 = end). Marker.startAnimation() calls it.
     */
    public abstract void applyTo(Marker marker, float fraction);
}
