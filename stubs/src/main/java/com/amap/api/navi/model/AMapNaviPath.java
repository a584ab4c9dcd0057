package com.amap.api.navi.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for AMap's AMapNaviPath (the AMap SDK is not served): a calculated driving route — its
 * points, its start, way points and end, its length in metres, its time in seconds and its label.
 * Made by AMapNavi.calculateDriveRoute.
 */
public class AMapNaviPath {

    private final List<NaviLatLng> coordList;
    private final NaviLatLng startPoint;
    private final NaviLatLng endPoint;
    private final List<NaviLatLng> wayPoints;
    private final int allLength;
    private final int allTime;
    private final String labels;

    public AMapNaviPath(List<NaviLatLng> coordList, NaviLatLng startPoint, NaviLatLng endPoint,
                        List<NaviLatLng> wayPoints, int allLength, int allTime, String labels) {
        this.coordList = Collections.unmodifiableList(new ArrayList<NaviLatLng>(coordList));
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.wayPoints = Collections.unmodifiableList(new ArrayList<NaviLatLng>(wayPoints));
        this.allLength = allLength;
        this.allTime = allTime;
        this.labels = labels;
    }

    /** The route's points from start to end, about every 100 metres. */
    public List<NaviLatLng> getCoordList() {
        return coordList;
    }

    public NaviLatLng getStartPoint() {
        return startPoint;
    }

    public NaviLatLng getEndPoint() {
        return endPoint;
    }

    public List<NaviLatLng> getWayPoint() {
        return wayPoints;
    }

    /** Metres. */
    public int getAllLength() {
        return allLength;
    }

    /** Seconds. */
    public int getAllTime() {
        return allTime;
    }

    public String getLabels() {
        return labels;
    }
}
