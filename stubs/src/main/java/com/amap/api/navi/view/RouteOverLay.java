package com.amap.api.navi.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNaviException;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's RouteOverLay (the AMap SDK is not served): draws a calculated route on an
 * AMap. addToMap() adds the route as one polyline (width 20 px unless set; green with the traffic
 * line on, since there is no traffic data, blue otherwise; opacity from setTransparency) and
 * markers at the start, each way point and the end, with the bitmaps given (a dot without).
 * removeFromMap() takes them off again; zoomToSpan() fits the camera to the route. A null path
 * draws nothing.
 */
public class RouteOverLay {

    private static final int ROUTE_COLOR = 0xFF3A8DFF;
    private static final int TRAFFIC_SMOOTH_COLOR = 0xFF1BAC2E;

    private AMap map;
    private AMapNaviPath path;
    private final float density;
    private Bitmap startBitmap;
    private Bitmap endBitmap;
    private Bitmap wayPointBitmap;
    private float width = 20f;
    private boolean trafficLine;
    private float transparency = 1f;
    private Polyline polyline;
    private final List<Marker> markers = new ArrayList<Marker>();

    public RouteOverLay(AMap map, AMapNaviPath path, Context context) {
        this.map = map;
        this.path = path;
        this.density = context != null ? context.getResources().getDisplayMetrics().density : 1f;
    }

    public AMapNaviPath getAMapNaviPath() {
        return path;
    }

    public void setStartPointBitmap(Bitmap bitmap) {
        this.startBitmap = bitmap;
    }

    public void setEndPointBitmap(Bitmap bitmap) {
        this.endBitmap = bitmap;
    }

    public void setWayPointBitmap(Bitmap bitmap) {
        this.wayPointBitmap = bitmap;
    }

    /** Line width in pixels; must be positive. */
    public void setWidth(float width) throws AMapNaviException {
        if (!(width > 0)) {
            throw new AMapNaviException("route width must be positive, got " + width);
        }
        this.width = width;
    }

    public void setTrafficLine(boolean enabled) {
        this.trafficLine = enabled;
    }

    /** Opacity of the route line, 0 (invisible) to 1 (opaque). */
    public void setTransparency(float transparency) {
        this.transparency = transparency;
        if (polyline != null) {
            polyline.setTransparency(transparency);
        }
    }

    public void addToMap() {
        removeFromMap();
        if (map == null || path == null || path.getCoordList().isEmpty()) {
            return;
        }
        List<LatLng> points = new ArrayList<LatLng>();
        for (NaviLatLng point : path.getCoordList()) {
            points.add(toLatLng(point));
        }
        polyline = map.addPolyline(new PolylineOptions().addAll(points).width(width)
                .color(trafficLine ? TRAFFIC_SMOOTH_COLOR : ROUTE_COLOR));
        polyline.setTransparency(transparency);
        addMarker(path.getStartPoint(), startBitmap);
        for (NaviLatLng wayPoint : path.getWayPoint()) {
            addMarker(wayPoint, wayPointBitmap);
        }
        addMarker(path.getEndPoint(), endBitmap);
    }

    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /** Moves the camera so the whole route shows, with a margin. */
    public void zoomToSpan() {
        if (map == null || path == null || path.getCoordList().isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (NaviLatLng point : path.getCoordList()) {
            builder.include(toLatLng(point));
        }
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), Math.round(48 * density)));
    }

    /** Removes the route from the map and lets go of map and path. */
    public void destroy() {
        removeFromMap();
        map = null;
        path = null;
    }

    private void addMarker(NaviLatLng point, Bitmap bitmap) {
        if (point == null) {
            return;
        }
        MarkerOptions options = new MarkerOptions().position(toLatLng(point));
        if (bitmap != null) {
            options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
        markers.add(map.addMarker(options));
    }

    private static LatLng toLatLng(NaviLatLng point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
