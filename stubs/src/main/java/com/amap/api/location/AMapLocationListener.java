package com.amap.api.location;

/**
 * Stand-in for AMap's location listener (the AMap location SDK is not served): receives each
 * fix an AMapLocationClient reports, on the main looper.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
