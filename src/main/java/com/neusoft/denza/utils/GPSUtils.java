/*
 * Checks whether the GPS location provider is enabled and computes the great-circle distance in
 * kilometres between two latitude and longitude points with the haversine formula on a sphere of
 * radius EARTH_RADIUS.
 */
package com.neusoft.denza.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * GPS及经纬度工具类
 */
public class GPSUtils {
    private static final double EARTH_RADIUS = 6378.137;//地球半径(km)

    /**
     * GPS是否打开
     */
    public static boolean gpsIsOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager is reported as GPS off.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 计算两点间的距离(km)
     */
    public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // s is the central angle in radians, and multiplying by the radius gives km; two points
        // one degree of latitude apart give s of about 0.01745 and about 111.3 km.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }

    /**
     * 字符串转double，空或格式不对时返回0
     */
    public static double getDobleValue(String value) {
        try {
            // Catching Exception covers both null, which throws NullPointerException, and
            // non-numeric text, so each yields 0.
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
