package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for AMap's AMapNavi (the AMap SDK is not served): one navigator per process
 * (getInstance; destroy() discards it). There are no roads: calculateDriveRoute makes a route
 * along straight lines from the first start point through the way points to the first end point,
 * with a point about every 100 m, its length from AMapUtils.calculateLineDistance and its time at
 * an assumed 60 km/h. When strategyConvert was asked for several routes (and the route is at least
 * 1 km), two more routes follow, each bending out from the middle of the longest stretch, to
 * either side, by 15% of that stretch. Route ids are new for every calculation; the first route
 * is selected. Results go to every listener as onCalculateRouteSuccess(ids) on the main looper;
 * onCalculateRouteFailure(CALCULATE_FAILURE_NO_POINTS) when a start or end point is missing.
 *
 * startNavi(type) drives the selected route: onStartNavi(type) at once, then five steps one
 * second apart, each an onLocationChange (the point reached) and onNaviInfoUpdate (distance and
 * time left; time at the emulator speed, default 60 km/h, for any type other than GPSNaviMode),
 * then onArriveDestination, and onEndEmulatorNavi for any type other than GPSNaviMode.
 * stopNavi() ends it without arriving.
 */
public class AMapNavi {

    public static final int GPSNaviMode = 1;

    /** Error code of onCalculateRouteFailure in the stand-in: start or end point missing. */
    static final int CALCULATE_FAILURE_NO_POINTS = 2;

    private static final double ROUTE_SPEED_KMH = 60.0;
    private static final double POINT_SPACING_METRES = 100.0;
    private static final int MAX_POINTS = 20000;
    private static final double DETOUR_SHARE = 0.15;
    private static final int NAVI_STEPS = 5;
    private static final long NAVI_STEP_MILLIS = 1000;

    private static final int STRATEGY_CONGESTION = 1;
    private static final int STRATEGY_AVOID_COST = 2;
    private static final int STRATEGY_AVOID_HIGHWAY = 4;
    private static final int STRATEGY_PRIORITISE_HIGHWAY = 8;
    private static final int STRATEGY_MULTIPLE_ROUTES = 16;

    private static final String[] LABELS = {"推荐", "方案二", "方案三"};

    private static AMapNavi instance;
    private static int nextRouteId = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<AMapNaviListener>();
    private final LinkedHashMap<Integer, AMapNaviPath> paths = new LinkedHashMap<Integer, AMapNaviPath>();
    private int selectedRouteId = -1;
    private int emulatorSpeed = (int) ROUTE_SPEED_KMH;
    private int naviGeneration;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    /** Adds a listener (once); it is told onInitNaviSuccess. */
    public void addAMapNaviListener(final AMapNaviListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onInitNaviSuccess();
                }
            }
        });
    }

    void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /**
     * The strategy code for calculateDriveRoute (the stand-in's own encoding; only "several
     * routes" changes what it calculates). Avoiding and preferring highways together is refused.
     */
    public int strategyConvert(boolean congestion, boolean avoidCost, boolean avoidHighway,
                               boolean prioritiseHighway, boolean multipleRoute) {
        if (avoidHighway && prioritiseHighway) {
            throw new IllegalArgumentException("cannot both avoid and prefer highways");
        }
        int code = 0;
        if (congestion) {
            code |= STRATEGY_CONGESTION;
        }
        if (avoidCost) {
            code |= STRATEGY_AVOID_COST;
        }
        if (avoidHighway) {
            code |= STRATEGY_AVOID_HIGHWAY;
        }
        if (prioritiseHighway) {
            code |= STRATEGY_PRIORITISE_HIGHWAY;
        }
        if (multipleRoute) {
            code |= STRATEGY_MULTIPLE_ROUTES;
        }
        return code;
    }

    /** Starts a calculation; the outcome comes through the listeners. */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
                                       List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || from.isEmpty() || from.get(0) == null
                || to == null || to.isEmpty() || to.get(0) == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (AMapNaviListener listener : listeners) {
                        listener.onCalculateRouteFailure(CALCULATE_FAILURE_NO_POINTS);
                    }
                }
            });
            return false;
        }
        List<NaviLatLng> ways = new ArrayList<NaviLatLng>();
        if (wayPoints != null) {
            for (NaviLatLng point : wayPoints) {
                if (point != null) {
                    ways.add(point);
                }
            }
        }
        NaviLatLng start = from.get(0);
        NaviLatLng end = to.get(0);
        List<NaviLatLng> stops = new ArrayList<NaviLatLng>();
        stops.add(start);
        stops.addAll(ways);
        stops.add(end);

        List<List<NaviLatLng>> variants = new ArrayList<List<NaviLatLng>>();
        variants.add(stops);
        if ((strategy & STRATEGY_MULTIPLE_ROUTES) != 0 && pathLength(stops) >= 1000) {
            variants.add(withDetour(stops, DETOUR_SHARE));
            variants.add(withDetour(stops, -DETOUR_SHARE));
        }

        paths.clear();
        final int[] ids = new int[variants.size()];
        for (int i = 0; i < variants.size(); i++) {
            List<NaviLatLng> coords = densify(variants.get(i));
            int length = (int) Math.round(pathLength(coords));
            int time = (int) Math.round(length / (ROUTE_SPEED_KMH / 3.6));
            ids[i] = nextRouteId++;
            paths.put(ids[i], new AMapNaviPath(coords, start, end, ways, length, time, LABELS[i]));
        }
        selectedRouteId = ids[0];
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : listeners) {
                    listener.onCalculateRouteSuccess(ids.clone());
                }
            }
        });
        return true;
    }

    /** The routes of the last calculation, by route id. */
    public HashMap<Integer, AMapNaviPath> getNaviPaths() {
        return new HashMap<Integer, AMapNaviPath>(paths);
    }

    /** Selects the route to navigate; false if the last calculation has no such route. */
    public boolean selectRouteId(int routeId) {
        if (!paths.containsKey(routeId)) {
            return false;
        }
        selectedRouteId = routeId;
        return true;
    }

    /** km/h, used for the time left in emulated navigation. */
    public void setEmulatorNaviSpeed(int speed) {
        if (speed > 0) {
            emulatorSpeed = speed;
        }
    }

    /** Drives the selected route (see the class comment); false when there is none. */
    public boolean startNavi(final int type) {
        final AMapNaviPath path = selectedPath();
        if (path == null) {
            return false;
        }
        final int generation = ++naviGeneration;
        final double speedKmh = type == GPSNaviMode ? ROUTE_SPEED_KMH : emulatorSpeed;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (generation != naviGeneration) {
                    return;
                }
                for (AMapNaviListener listener : listeners) {
                    listener.onStartNavi(type);
                }
            }
        });
        for (int step = 1; step <= NAVI_STEPS; step++) {
            final int currentStep = step;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (generation != naviGeneration) {
                        return;
                    }
                    double travelled = path.getAllLength() * currentStep / (double) NAVI_STEPS;
                    int left = Math.max(0, path.getAllLength() - (int) Math.round(travelled));
                    AMapNaviLocation location = new AMapNaviLocation(pointAlong(path.getCoordList(), travelled));
                    NaviInfo info = new NaviInfo(left, (int) Math.round(left / (speedKmh / 3.6)));
                    for (AMapNaviListener listener : listeners) {
                        listener.onLocationChange(location);
                        listener.onNaviInfoUpdate(info);
                    }
                    if (currentStep == NAVI_STEPS) {
                        naviGeneration++;
                        for (AMapNaviListener listener : listeners) {
                            listener.onArriveDestination();
                        }
                        if (type != GPSNaviMode) {
                            for (AMapNaviListener listener : listeners) {
                                listener.onEndEmulatorNavi();
                            }
                        }
                    }
                }
            }, NAVI_STEP_MILLIS * step);
        }
        return true;
    }

    public void stopNavi() {
        naviGeneration++;
    }

    /** Stops navigating, forgets listeners and routes; the next getInstance makes a new one. */
    public void destroy() {
        stopNavi();
        listeners.clear();
        paths.clear();
        selectedRouteId = -1;
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /** The route startNavi would drive, or null. */
    AMapNaviPath selectedPath() {
        return paths.get(selectedRouteId);
    }

    // ---- route geometry ----

    private static double distance(NaviLatLng a, NaviLatLng b) {
        return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude(), false),
                new LatLng(b.getLatitude(), b.getLongitude(), false));
    }

    private static double pathLength(List<NaviLatLng> points) {
        double length = 0;
        for (int i = 1; i < points.size(); i++) {
            length += distance(points.get(i - 1), points.get(i));
        }
        return length;
    }

    /** The stops with a bend added in the middle of the longest stretch. */
    private static List<NaviLatLng> withDetour(List<NaviLatLng> stops, double share) {
        int longest = 1;
        for (int i = 1; i < stops.size(); i++) {
            if (distance(stops.get(i - 1), stops.get(i)) > distance(stops.get(longest - 1), stops.get(longest))) {
                longest = i;
            }
        }
        NaviLatLng a = stops.get(longest - 1);
        NaviLatLng b = stops.get(longest);
        double midLat = (a.getLatitude() + b.getLatitude()) / 2;
        double cos = Math.cos(Math.toRadians(midLat));
        double dx = (b.getLongitude() - a.getLongitude()) * cos;
        double dy = b.getLatitude() - a.getLatitude();
        double norm = Math.hypot(dx, dy);
        List<NaviLatLng> result = new ArrayList<NaviLatLng>(stops);
        if (norm == 0) {
            return result;
        }
        double offset = share * norm;
        double bendLat = midLat + (dx / norm) * offset;
        double bendLng = (a.getLongitude() + b.getLongitude()) / 2 + (-dy / norm) * offset / cos;
        result.add(longest, new NaviLatLng(bendLat, bendLng));
        return result;
    }

    /** Points along the stretches between the given points, about every 100 m. */
    private static List<NaviLatLng> densify(List<NaviLatLng> stops) {
        double spacing = Math.max(POINT_SPACING_METRES, pathLength(stops) / MAX_POINTS);
        List<NaviLatLng> coords = new ArrayList<NaviLatLng>();
        coords.add(stops.get(0));
        for (int i = 1; i < stops.size(); i++) {
            NaviLatLng a = stops.get(i - 1);
            NaviLatLng b = stops.get(i);
            int pieces = Math.max(1, (int) Math.ceil(distance(a, b) / spacing));
            for (int k = 1; k <= pieces; k++) {
                double f = k / (double) pieces;
                coords.add(new NaviLatLng(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * f,
                        a.getLongitude() + (b.getLongitude() - a.getLongitude()) * f));
            }
        }
        return coords;
    }

    /** The point reached after travelling the given metres along the points. */
    private static NaviLatLng pointAlong(List<NaviLatLng> coords, double metres) {
        double left = metres;
        for (int i = 1; i < coords.size(); i++) {
            NaviLatLng a = coords.get(i - 1);
            NaviLatLng b = coords.get(i);
            double d = distance(a, b);
            if (left <= d && d > 0) {
                double f = left / d;
                return new NaviLatLng(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * f,
                        a.getLongitude() + (b.getLongitude() - a.getLongitude()) * f);
            }
            left -= d;
        }
        return coords.get(coords.size() - 1);
    }
}
