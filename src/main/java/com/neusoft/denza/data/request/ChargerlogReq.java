/*
 * Charging log query identified solely by the vehicle VIN.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 充电记录查询（/car/chargerlog）。
 */
public class ChargerlogReq extends RequestData {
    private String vin;

    public void setVin(String vin) {
        this.vin = vin;
    }
}
