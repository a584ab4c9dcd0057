package com.neusoft.denza.ui.map;

import android.content.Context;
import android.content.Intent;

import com.amap.api.maps.model.LatLng;
import com.neusoft.denza.ui.NaviActivity;

/**
 * 开启导航的工具类
 */
public class NavUtils {

    /**
     * Opens NaviActivity with start and end coordinates and the walk flag. These extra keys must
     * match the ones NaviActivity reads.
     */
    public static void clickNavBtn(Context context, LatLng startPoint,
                                   LatLng endPoint, boolean walk) {
        Intent intent = new Intent();
        intent.setClass(context, NaviActivity.class);
        intent.putExtra("com.neusoft.gellyapp.ui.position.NavActivity.startLat", startPoint.latitude);
        intent.putExtra("com.neusoft.gellyapp.ui.position.NavActivity.startlng", startPoint.longitude);
        intent.putExtra("com.neusoft.gellyapp.ui.position.NavActivity.endLat", endPoint.latitude);
        intent.putExtra("com.neusoft.gellyapp.ui.position.NavActivity.endlng", endPoint.longitude);
        intent.putExtra("com.neusoft.gellyapp.ui.position.NavActivity.isWalk", walk);
        context.startActivity(intent);
    }
}
