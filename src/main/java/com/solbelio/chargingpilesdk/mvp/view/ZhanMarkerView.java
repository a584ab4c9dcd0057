/*
 * Declares marker callbacks: showing zhan_list entities with an int type, and handling a click
 * given the marker's View, its Zhan and the AMap Marker.
 */
package com.solbelio.chargingpilesdk.mvp.view;

import android.view.View;

import com.amap.api.maps.model.Marker;
import com.solbelio.chargingpilesdk.model.entity.bean.Zhan;
import com.solbelio.chargingpilesdk.model.entity.table.zhan_list;
import com.solbelio.chargingpilesdk.mvp.base.LifeSubjectHolder;

import java.util.List;

public interface ZhanMarkerView extends LifeSubjectHolder {
    void showZhanMarkers(List<zhan_list> zhanList, int type);
    void onZhanMarkerClick(View markerView,Zhan zhan,Marker marker);
}
