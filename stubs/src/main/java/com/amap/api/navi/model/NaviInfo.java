package com.amap.api.navi.model;

/**
 * Stand-in for AMap's NaviInfo (the AMap SDK is not served): progress during navigation — the
 * distance (metres) and time (seconds) left on the route.
 */
public class NaviInfo {

    private final int pathRetainDistance;
    private final int pathRetainTime;

    public NaviInfo(int pathRetainDistance, int pathRetainTime) {
        this.pathRetainDistance = pathRetainDistance;
        this.pathRetainTime = pathRetainTime;
    }

    public int getPathRetainDistance() {
        return pathRetainDistance;
    }

    public int getPathRetainTime() {
        return pathRetainTime;
    }
}
