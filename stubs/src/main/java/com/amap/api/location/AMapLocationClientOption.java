package com.amap.api.location;

/**
 * Stand-in for AMap's location options (the AMap location SDK is not served): whether the
 * client reports once or repeatedly, and the interval between repeated fixes. The mode and the
 * Wi-Fi scan flag are accepted and have no effect.
 */
public class AMapLocationClientOption {

    /** Location modes the app names. */
    public enum AMapLocationMode {
        Battery_Saving,
        Hight_Accuracy
    }

    private long interval = 2000;
    private boolean onceLocation;

    /** Accepted and ignored: the stand-in has one way of locating. */
    public void setLocationMode(AMapLocationMode locationMode) {
    }

    /** Milliseconds between fixes when not once-only. */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    /** Accepted and ignored: the stand-in scans nothing. */
    public void setWifiActiveScan(boolean wifiActiveScan) {
    }

    public long getInterval() {
        return interval;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }
}
