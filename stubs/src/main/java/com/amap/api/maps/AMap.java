/*
 * Keeps the map's camera, overlays, listeners and my-location state, and lets the map view drive
 * it through the package-private methods for size, projection, taps, pans, drawing, loading and
 * destroying. Unlike the AMap SDK, it loads no map tiles. The map type and traffic settings are
 * stored but never change what draw paints.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MapOverlayHost;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for AMap's AMap, the map controller of a MapView/TextureMapView (the AMap SDK is not
 * served). It keeps what the app sets and draws it on a plain background: markers as their icons
 * (or dots), polylines as lines, the own position as a blue dot, all projected (Web Mercator)
 * from the camera. Camera starts on central Beijing at zoom 10; zoom stays within 3..19.
 *
 * Callbacks, all on the main looper:
 * - OnMapLoadedListener: once, after the view has had MapView.onCreate and has been laid out.
 * - OnCameraChangeListener: after moveCamera/animateCamera (applied at once, no animation) or a
 *   pan, onCameraChange then onCameraChangeFinish with the new position; changes made in the same
 *   main-looper turn are reported once.
 * - A tap on the view (touch down and up without moving) over a marker's icon calls
 *   OnMarkerClickListener; when that returns false (or none is set) the map shows the marker's
 *   info window and centres the camera on it. A tap elsewhere calls OnMapClickListener with the
 *   tapped coordinate. Dragging one finger pans the map (if scroll gestures are on).
 * - Info window (Marker.showInfoWindow, or the default click): InfoWindowAdapter.getInfoWindow,
 *   else getInfoContents in a plain white frame, else the title and snippet; it is added as a
 *   child view of the map view above the marker, so it can be found and clicked like any view.
 * - setMyLocationEnabled(true) takes fixes from the location stand-in (AMapLocationClient, the
 *   amap.location setting) as MyLocationStyle says, and calls OnMyLocationChangeListener.
 */
public class AMap {

    public static final int MAP_TYPE_NORMAL = 1;

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 19f;
    private static final LatLng DEFAULT_TARGET = new LatLng(39.908823, 116.397470);
    private static final float DEFAULT_ZOOM = 10f;
    private static final int BACKGROUND = 0xFFF2EFE9;
    private static final int DOT_COLOR = 0xFFE8453C;
    private static final int MY_LOCATION_COLOR = 0xFF3A8DFF;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        /** True if the click is handled; false lets the map show the info window. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapViewBase view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new CopyOnWriteArrayList<Marker>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<Polyline>();
    private final Host host = new Host();
    private volatile CameraPosition camera = new CameraPosition(DEFAULT_TARGET, DEFAULT_ZOOM, 0f, 0f);

    private volatile OnMapLoadedListener mapLoadedListener;
    private volatile OnMarkerClickListener markerClickListener;
    private volatile OnMapClickListener mapClickListener;
    private volatile OnCameraChangeListener cameraChangeListener;
    private volatile OnMyLocationChangeListener myLocationChangeListener;
    private volatile InfoWindowAdapter infoWindowAdapter;

    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private AMapLocationClient locationClient;
    private volatile Location myLocation;
    private Marker infoWindowMarker;
    private boolean cameraReportPending;
    private boolean loaded;
    private volatile boolean destroyed;

    AMap(MapViewBase view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, viewWidth(), viewHeight(), density(), MIN_ZOOM, MAX_ZOOM);
        cameraMoved();
    }

    /** Same as moveCamera: the stand-in does not animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Nothing to stop: camera changes are applied at once. */
    public void stopAnimation() {
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    /** Metres per screen pixel at the camera's centre and zoom. */
    public float getScalePerPixel() {
        CameraPosition position = camera;
        double circumference = 2 * Math.PI * MapMath.EARTH_RADIUS
                * Math.cos(Math.toRadians(position.target.latitude));
        return (float) (circumference / MapMath.worldPixels(position.zoom, density()));
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    /** May be called from any thread. */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, host);
        markers.add(marker);
        view.postInvalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, host);
        polylines.add(polyline);
        view.postInvalidate();
        return polyline;
    }

    /** Removes every marker and polyline and closes the info window. */
    public void clear() {
        markers.clear();
        polylines.clear();
        runOnMain(new Runnable() {
            @Override
            public void run() {
                closeInfoWindow();
            }
        });
        view.postInvalidate();
    }

    /**
     * Stored only: draw never reads it, so every type looks the same here, unlike AMap, where a
     * satellite or night type changes the base map.
     */
    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    /**
     * Stored only: no traffic layer is drawn, unlike AMap, which shows live traffic on the roads
     * when this is on.
     */
    public void setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
        view.postInvalidate();
    }

    /**
     * Turning it on starts locating as the MyLocationStyle set at that moment says; turning it
     * off stops and forgets the position. Turning it on again locates anew.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (enabled) {
            startLocating();
        } else {
            stopLocating();
            myLocation = null;
            view.postInvalidate();
        }
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.mapLoadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.myLocationChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    // ---- stand-in internals, called by the map view ----

    int viewWidth() {
        int width = view.getWidth();
        return width > 0 ? width : view.getResources().getDisplayMetrics().widthPixels;
    }

    int viewHeight() {
        int height = view.getHeight();
        return height > 0 ? height : view.getResources().getDisplayMetrics().heightPixels;
    }

    float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    /** Screen position (pixels in the view) of a coordinate. */
    float[] toScreen(LatLng point) {
        CameraPosition position = camera;
        double scale = MapMath.worldPixels(position.zoom, density());
        double x = (MapMath.worldX(point.longitude) - MapMath.worldX(position.target.longitude)) * scale;
        double y = (MapMath.worldY(point.latitude) - MapMath.worldY(position.target.latitude)) * scale;
        return new float[]{(float) (x + viewWidth() / 2.0), (float) (y + viewHeight() / 2.0)};
    }

    /** Coordinate shown at a screen position. */
    LatLng fromScreen(float x, float y) {
        CameraPosition position = camera;
        double scale = MapMath.worldPixels(position.zoom, density());
        double worldX = MapMath.worldX(position.target.longitude) + (x - viewWidth() / 2.0) / scale;
        double worldY = MapMath.worldY(position.target.latitude) + (y - viewHeight() / 2.0) / scale;
        worldY = Math.max(0.0, Math.min(1.0, worldY));
        return MapMath.fromWorld(worldX, worldY);
    }

    void panBy(float dx, float dy) {
        if (!uiSettings.scrollGesturesEnabled) {
            return;
        }
        LatLng target = fromScreen(viewWidth() / 2f + dx, viewHeight() / 2f + dy);
        CameraPosition position = camera;
        camera = new CameraPosition(target, position.zoom, position.tilt, position.bearing);
        cameraMoved();
    }

    /** A tap at a view position: a marker click, or a map click. */
    void onTap(float x, float y) {
        Marker marker = markerAt(x, y);
        if (marker == null) {
            OnMapClickListener listener = mapClickListener;
            if (listener != null) {
                listener.onMapClick(fromScreen(x, y));
            }
            return;
        }
        OnMarkerClickListener listener = markerClickListener;
        boolean handled = listener != null && listener.onMarkerClick(marker);
        if (!handled && markers.contains(marker)) {
            showInfoWindow(marker);
            moveCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
        }
    }

    void onViewReady() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || loaded) {
                    return;
                }
                loaded = true;
                OnMapLoadedListener listener = mapLoadedListener;
                if (listener != null) {
                    listener.onMapLoaded();
                }
            }
        });
    }

    void destroy() {
        destroyed = true;
        stopLocating();
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** Where the info window's bottom centre goes, or null when none is shown. */
    float[] infoWindowAnchor() {
        Marker marker = infoWindowMarker;
        if (marker == null || marker.getPosition() == null) {
            return null;
        }
        RectF icon = iconRect(marker);
        return new float[]{icon.centerX(), icon.top};
    }

    void draw(Canvas canvas, int width, int height) {
        canvas.drawColor(BACKGROUND);
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        for (Polyline polyline : polylines) {
            List<LatLng> points = polyline.getPoints();
            if (points.size() < 2) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                float[] p = toScreen(points.get(i));
                if (i == 0) {
                    path.moveTo(p[0], p[1]);
                } else {
                    path.lineTo(p[0], p[1]);
                }
            }
            int color = polyline.getColor();
            linePaint.setColor(color);
            linePaint.setAlpha(Math.round(Color.alpha(color) * polyline.getTransparency()));
            linePaint.setStrokeWidth(polyline.getWidth());
            canvas.drawPath(path, linePaint);
        }
        Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        for (Marker marker : drawOrder()) {
            if (!marker.isVisible() || marker.getPosition() == null) {
                continue;
            }
            iconPaint.setAlpha(Math.round(255 * Math.max(0f, Math.min(1f, marker.getAlpha()))));
            Bitmap bitmap = bitmapOf(marker.getIcon());
            RectF rect = iconRect(marker);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, rect, iconPaint);
            } else {
                iconPaint.setColor(DOT_COLOR);
                canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2, iconPaint);
            }
        }
        Location location = myLocation;
        MyLocationStyle style = myLocationStyle;
        if (location != null && (style == null || style.isMyLocationShowing())) {
            float[] p = toScreen(new LatLng(location.getLatitude(), location.getLongitude()));
            Bitmap icon = style != null ? bitmapOf(style.getMyLocationIcon()) : null;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if (icon != null) {
                canvas.drawBitmap(icon, p[0] - icon.getWidth() / 2f, p[1] - icon.getHeight() / 2f, paint);
            } else {
                paint.setColor(MY_LOCATION_COLOR);
                canvas.drawCircle(p[0], p[1], 7 * density(), paint);
            }
        }
    }

    // ---- helpers ----

    private void cameraMoved() {
        view.postInvalidate();
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (infoWindowMarker != null) {
                    view.requestLayout();
                }
                if (cameraReportPending || destroyed) {
                    return;
                }
                cameraReportPending = true;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cameraReportPending = false;
                        OnCameraChangeListener listener = cameraChangeListener;
                        if (listener != null && !destroyed) {
                            CameraPosition position = camera;
                            listener.onCameraChange(position);
                            listener.onCameraChangeFinish(position);
                        }
                    }
                });
            }
        });
    }

    private List<Marker> drawOrder() {
        List<Marker> ordered = new ArrayList<Marker>(markers);
        Collections.sort(ordered, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Float.compare(a.getZIndex(), b.getZIndex());
            }
        });
        return ordered;
    }

    private Marker markerAt(float x, float y) {
        List<Marker> ordered = drawOrder();
        float minSize = 32 * density();
        for (int i = ordered.size() - 1; i >= 0; i--) {
            Marker marker = ordered.get(i);
            if (!marker.isVisible() || marker.getPosition() == null) {
                continue;
            }
            RectF rect = iconRect(marker);
            float growX = Math.max(0f, (minSize - rect.width()) / 2);
            float growY = Math.max(0f, (minSize - rect.height()) / 2);
            rect.inset(-growX, -growY);
            if (rect.contains(x, y)) {
                return marker;
            }
        }
        return null;
    }

    private RectF iconRect(Marker marker) {
        float[] p = toScreen(marker.getPosition());
        Bitmap bitmap = bitmapOf(marker.getIcon());
        float width = bitmap != null ? bitmap.getWidth() : 16 * density();
        float height = bitmap != null ? bitmap.getHeight() : 16 * density();
        float left = p[0] - marker.getAnchorU() * width;
        float top = p[1] - marker.getAnchorV() * height;
        return new RectF(left, top, left + width, top + height);
    }

    private static Bitmap bitmapOf(BitmapDescriptor descriptor) {
        if (descriptor == null) {
            return null;
        }
        Bitmap bitmap = descriptor.getBitmap();
        return bitmap != null && !bitmap.isRecycled() ? bitmap : null;
    }

    private void showInfoWindow(Marker marker) {
        if (!markers.contains(marker) || marker.getPosition() == null) {
            return;
        }
        closeInfoWindow();
        View window = null;
        InfoWindowAdapter adapter = infoWindowAdapter;
        if (adapter != null) {
            window = adapter.getInfoWindow(marker);
            if (window == null) {
                View contents = adapter.getInfoContents(marker);
                if (contents != null) {
                    window = frame(contents);
                }
            }
        }
        if (window == null) {
            if (TextUtils.isEmpty(marker.getTitle()) && TextUtils.isEmpty(marker.getSnippet())) {
                return;
            }
            window = frame(defaultContents(marker));
        }
        infoWindowMarker = marker;
        view.showInfoWindowView(window);
    }

    private void closeInfoWindow() {
        if (infoWindowMarker != null) {
            infoWindowMarker = null;
            view.showInfoWindowView(null);
        }
    }

    private View frame(View contents) {
        Context context = view.getContext();
        FrameLayout frame = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(4 * density());
        background.setStroke(Math.max(1, Math.round(density())), 0xFFCCCCCC);
        frame.setBackground(background);
        int padding = Math.round(8 * density());
        frame.setPadding(padding, padding, padding, padding);
        frame.addView(contents);
        return frame;
    }

    private View defaultContents(Marker marker) {
        Context context = view.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (!TextUtils.isEmpty(marker.getTitle())) {
            TextView title = new TextView(context);
            title.setText(marker.getTitle());
            title.setTextColor(Color.BLACK);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            layout.addView(title);
        }
        if (!TextUtils.isEmpty(marker.getSnippet())) {
            TextView snippet = new TextView(context);
            snippet.setText(marker.getSnippet());
            snippet.setTextColor(Color.DKGRAY);
            layout.addView(snippet);
        }
        return layout;
    }

    private void startLocating() {
        stopLocating();
        MyLocationStyle style = myLocationStyle;
        final int type = style != null ? style.getMyLocationType() : -1;
        final AMapLocationClient client = new AMapLocationClient(view.getContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(type == 0 || type == MyLocationStyle.LOCATION_TYPE_LOCATE);
        option.setInterval(2000);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (destroyed || locationClient != client || location == null) {
                    return;
                }
                myLocation = location;
                if (type != 0) {
                    moveCamera(CameraUpdateFactory.changeLatLng(
                            new LatLng(location.getLatitude(), location.getLongitude())));
                } else {
                    view.postInvalidate();
                }
                OnMyLocationChangeListener listener = myLocationChangeListener;
                if (listener != null) {
                    listener.onMyLocationChange(location);
                }
            }
        });
        locationClient = client;
        client.startLocation();
    }

    private void stopLocating() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /** Receives the changes made through markers and polylines. */
    private final class Host implements MapOverlayHost {
        @Override
        public void overlayChanged() {
            view.postInvalidate();
        }

        @Override
        public void removeMarker(final Marker marker) {
            markers.remove(marker);
            hideInfoWindow(marker);
            view.postInvalidate();
        }

        @Override
        public void removePolyline(Polyline polyline) {
            polylines.remove(polyline);
            view.postInvalidate();
        }

        @Override
        public void showInfoWindow(final Marker marker) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    AMap.this.showInfoWindow(marker);
                }
            });
        }

        @Override
        public void hideInfoWindow(final Marker marker) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (infoWindowMarker == marker) {
                        closeInfoWindow();
                    }
                }
            });
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return infoWindowMarker == marker;
        }
    }
}
