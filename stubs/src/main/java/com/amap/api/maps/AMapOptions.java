package com.amap.api.maps;

/**
 * Stand-in for AMap's AMapOptions (the AMap SDK is not served): only the logo position constant
 * the app passes to UiSettings.setLogoPosition.
 */
public class AMapOptions {

    public static final int LOGO_POSITION_BOTTOM_LEFT = 0;
}
