/*
 * Turns lifecycle calls and touches into AMap calls: onCreate and the first onLayout, in either
 * order, together trigger one AMap.onViewReady; onDraw passes the canvas and size to AMap.draw; a
 * touch that stays within the slop ends as onTap, and a longer drag becomes panBy deltas.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Part of the stand-in for AMap's map views (the AMap SDK is not served): what MapView and
 * TextureMapView share. A FrameLayout that draws its AMap, turns touches into taps and pans, and
 * holds the info window as its child. onCreate(Bundle) plus the first layout make the map
 * "loaded"; onDestroy stops the map (location, pending callbacks). The other lifecycle calls
 * have nothing to do here. Saved state is not kept.
 */
abstract class MapViewBase extends FrameLayout {

    private final AMap map;
    private final int touchSlop;
    private boolean created;
    private boolean laidOut;
    private boolean readyReported;
    private View infoWindow;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private boolean panning;

    MapViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        reportReadyIfDue();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Replaces the info window child; null removes it. */
    void showInfoWindowView(View window) {
        if (infoWindow != null) {
            removeView(infoWindow);
        }
        infoWindow = window;
        if (window != null) {
            addView(window, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (infoWindow != null) {
            float[] anchor = map.infoWindowAnchor();
            if (anchor != null) {
                int width = infoWindow.getMeasuredWidth();
                int height = infoWindow.getMeasuredHeight();
                int x = Math.round(anchor[0] - width / 2f);
                int y = Math.round(anchor[1] - height);
                infoWindow.layout(x, y, x + width, y + height);
            }
        }
        laidOut = true;
        reportReadyIfDue();
    }

    private void reportReadyIfDue() {
        if (created && laidOut && !readyReported) {
            readyReported = true;
            map.onViewReady();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        map.draw(canvas, getWidth(), getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                panning = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!panning && Math.hypot(x - downX, y - downY) > touchSlop) {
                    panning = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (panning) {
                    map.panBy(lastX - x, lastY - y);
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!panning) {
                    performClick();
                    map.onTap(x, y);
                }
                panning = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                panning = false;
                return true;
            // Second-finger events reach only this default branch, so this stub has no pinch zoom,
            // unlike AMap, whose maps zoom on a pinch by default.
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
