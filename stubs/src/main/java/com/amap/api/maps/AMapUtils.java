package com.amap.api.maps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.RoutePara;

/**
 * Stand-in for AMap's AMapUtils (the AMap SDK is not served). calculateLineDistance gives the
 * great-circle distance in metres. openAMapDrivingRoute hands a driving route to the AMap app
 * (package com.autonavi.minimap) with an android.intent.action.VIEW intent to an
 * "androidamap://route?..." address; it throws AMapException when that app is not installed.
 */
public final class AMapUtils {

    static final String AMAP_APP_PACKAGE = "com.autonavi.minimap";

    private AMapUtils() {
    }

    public static float calculateLineDistance(LatLng start, LatLng end) {
        return (float) MapMath.distance(start, end);
    }

    public static void openAMapDrivingRoute(RoutePara para, Context context) throws AMapException {
        if (para == null || para.getStartPoint() == null || para.getEndPoint() == null) {
            throw new AMapException("start and end points are required");
        }
        try {
            context.getPackageManager().getPackageInfo(AMAP_APP_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AMapException("the AMap app is not installed on this device");
        }
        String address = "androidamap://route?sourceApplication=" + Uri.encode(context.getPackageName())
                + "&slat=" + para.getStartPoint().latitude
                + "&slon=" + para.getStartPoint().longitude
                + "&sname=" + Uri.encode(para.getStartName() == null ? "" : para.getStartName())
                + "&dlat=" + para.getEndPoint().latitude
                + "&dlon=" + para.getEndPoint().longitude
                + "&dname=" + Uri.encode(para.getEndName() == null ? "" : para.getEndName())
                + "&dev=0&t=" + para.getDrivingRouteStyle();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        intent.setPackage(AMAP_APP_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
