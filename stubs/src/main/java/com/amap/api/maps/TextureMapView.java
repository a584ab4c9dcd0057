package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for AMap's TextureMapView (drawn the same way as MapView here) (the AMap SDK is not served): a view showing an AMap on a plain
 * background, usable from layouts. getMap() gives the map; the activity or fragment forwards
 * onCreate(Bundle), onResume, onPause, onSaveInstanceState and onDestroy. See AMap for what it
 * draws and how it calls back.
 */
public class TextureMapView extends MapViewBase {

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
