package com.amap.api.maps.model;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.animation.Animation;

/**
 * Stand-in for AMap's Marker (the AMap SDK is not served): a point on the map with the values it
 * was given and later set (position, title, snippet, icon, anchor, period, z-index, object,
 * visibility, alpha). Changes are redrawn by the map that made it; remove() takes it off that
 * map. showInfoWindow() asks the map to show this marker's info window (see AMap).
 * startAnimation() applies the animation's start state, reports onAnimationStart, and posts the
 * end state and onAnimationEnd to the main looper; animations have no duration here.
 */
public final class Marker {

    private final MapOverlayHost host;
    private volatile LatLng position;
    private volatile String title;
    private volatile String snippet;
    private volatile BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private volatile int period;
    private final float zIndex;
    private volatile Object object;
    private volatile boolean visible = true;
    private volatile float alpha = 1.0f;
    private volatile boolean removed;
    private Animation animation;
    private Animation.AnimationListener animationListener;

    /** Made by the map (AMap.addMarker), which passes itself as host. */
    public Marker(MarkerOptions options, MapOverlayHost host) {
        this.host = host;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.period = options.period;
        this.zIndex = options.zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        host.overlayChanged();
    }

    public String getSnippet() {
        return snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        host.overlayChanged();
    }

    /** The icon drawn; null means a plain dot. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getPeriod() {
        return period;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            host.hideInfoWindow(this);
        }
        host.overlayChanged();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        host.overlayChanged();
    }

    public float getAlpha() {
        return alpha;
    }

    /** Takes the marker off its map (and closes its info window); later calls do nothing. */
    public void remove() {
        if (!removed) {
            removed = true;
            host.removeMarker(this);
        }
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return host.isInfoWindowShown(this);
    }

    public synchronized void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public synchronized void setAnimationListener(Animation.AnimationListener listener) {
        this.animationListener = listener;
    }

    /** Runs the animation set with setAnimation; false when there is none. */
    public boolean startAnimation() {
        final Animation current;
        final Animation.AnimationListener listener;
        synchronized (this) {
            current = animation;
            listener = animationListener;
        }
        if (current == null) {
            return false;
        }
        current.applyTo(this, 0f);
        if (listener != null) {
            listener.onAnimationStart();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                current.applyTo(Marker.this, 1f);
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        return true;
    }
}
