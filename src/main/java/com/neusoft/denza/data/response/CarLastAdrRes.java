/*
 * Response data extending ResponseData that holds one AMap LatLng in carLanLng, set and read whole
 * through its setter and getter.
 */
package com.neusoft.denza.data.response;

import com.amap.api.maps.model.LatLng;
import com.neusoft.denza.data.ResponseData;

public class CarLastAdrRes extends ResponseData{
    /**
     * description:车辆最后的位置
     */
    private LatLng carLanLng;

    public LatLng getCarLanLng() {
        return carLanLng;
    }

    public void setCarLanLng(LatLng carLanLng) {
        this.carLanLng = carLanLng;
    }
}
