/*
 * Map point for one station, holding its coordinates and the station record. Only the coordinates
 * are kept from the constructor; the record is set later through setStation and is null until
 * then.
 */
package com.solbelio.chargingpilesdk.view.cluster;

import com.amap.api.maps.model.LatLng;
import com.solbelio.chargingpilesdk.model.entity.table.zhan_list;

/**
 * 自定义的元素
 */

public class StationPoint implements ClusterPoint {

    private LatLng position;
    private zhan_list station;

    public StationPoint(LatLng latLng, String name) {
        this.position = latLng;
    }

    public void setStation(zhan_list station) {
        this.station = station;
    }

    public zhan_list getStation() {
        return station;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

}
