package com.autonavi.tbt;

/**
 * Stand-in for AMap navigation's TrafficFacilityInfo (the AMap SDK is not served). It appears only
 * in an AMapNaviListener callback that the stand-in navigation never makes, so it carries nothing.
 */
public class TrafficFacilityInfo {
}
