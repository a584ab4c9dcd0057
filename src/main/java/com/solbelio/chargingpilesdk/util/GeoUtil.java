/*
 * Converts points between the BD09 and GCJ02 coordinate systems and formats straight-line
 * distances. formatDistanceToZhan ties these together: it converts a station's stored BD09
 * position to GCJ02, then measures the distance from the user's position with AMapUtils.
 */
package com.solbelio.chargingpilesdk.util;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.solbelio.chargingpilesdk.model.entity.bean.Zhan;

import java.text.DecimalFormat;

/**
 * 坐标系转换（百度 BD09 与高德 GCJ02）和距离文字
 */
public class GeoUtil {

    /**
     * Scale factor that both conversions use for their small sine and cosine corrections.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** BD09 转 GCJ02 */
    public static LatLng toBd09ToGcj02(double lat, double lon) {
        // Removes the fixed offset, then applies a small correction to the radius and angle in
        // polar form. Longitude acts as x and latitude as y, so the result puts the sine part in
        // latitude.
        double x = lon - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }

    /** GCJ02 转 BD09 */
    public static LatLng toGcj02ToBd09(double lat, double lon) {
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    /** 距离（米）的文字：1000 米以下如 "850m"，以上两位小数如 "1.23km" */
    public static String formatDistance(double meters) {
        // The value is truncated to an int before either branch; for example, 999.9 gives "999m"
        // and 1234.9 gives "1.23km".
        int distance = (int) meters;
        if (distance < 1000) {
            return distance + "m";
        }
        return new DecimalFormat("0.00").format(distance / 1000.0) + "km";
    }

    public static String formatDistance(float meters) {
        return formatDistance((double) meters);
    }

    /** 我的位置到电站（电站坐标为 BD09）的距离文字 */
    public static String formatDistanceToZhan(LatLng myLatLng, Zhan zhan) {
        // poi_wei is passed as the latitude and poi_jing as the longitude. Non-numeric text makes
        // parseDouble throw.
        LatLng zhanLatLng = toBd09ToGcj02(Double.parseDouble(zhan.getPoi_wei()), Double.parseDouble(zhan.getPoi_jing()));
        return formatDistance(AMapUtils.calculateLineDistance(myLatLng, zhanLatLng));
    }
}
