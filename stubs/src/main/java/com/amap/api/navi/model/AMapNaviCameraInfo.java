package com.amap.api.navi.model;

/**
 * Stand-in for AMap's AMapNaviCameraInfo (the AMap SDK is not served). It appears only in AMapNaviListener
 * callbacks that the stand-in navigation never makes (it has no lanes, crossings, cameras,
 * traffic or cruise mode), so it carries nothing.
 */
public class AMapNaviCameraInfo {
}
