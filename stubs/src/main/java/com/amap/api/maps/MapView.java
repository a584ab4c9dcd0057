package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for AMap's MapView (the AMap SDK is not served): a view showing an AMap on a plain
 * background, usable from layouts. getMap() gives the map; the activity or fragment forwards
 * onCreate(Bundle), onResume, onPause, onSaveInstanceState and onDestroy. See AMap for what it
 * draws and how it calls back.
 */
public class MapView extends MapViewBase {

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
