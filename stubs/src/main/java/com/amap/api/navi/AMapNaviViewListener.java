package com.amap.api.navi;

/**
 * Stand-in for AMap's AMapNaviViewListener (the AMap SDK is not served): what an AMapNaviView
 * tells its owner. The stand-in view calls onNaviViewLoaded once it is created and laid out, and
 * onNaviBackClick then (if that returns false) onNaviCancel when its exit button is clicked; it
 * has no settings, map-mode, turn, next-road, overview or lock controls, so it never calls the
 * other methods.
 */
public interface AMapNaviViewListener {

    void onNaviSetting();

    void onNaviCancel();

    boolean onNaviBackClick();

    void onNaviMapMode(int mode);

    void onNaviTurnClick();

    void onNextRoadClick();

    void onScanViewButtonClick();

    void onLockMap(boolean locked);

    void onNaviViewLoaded();
}
