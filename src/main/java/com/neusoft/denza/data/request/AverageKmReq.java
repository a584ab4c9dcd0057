/*
 * Average-mileage query keyed by the vehicle VIN, set through its single setter.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 平均里程查询（/car/getAverageMileage）。
 */
public class AverageKmReq extends RequestData {
    private String vin;

    public void setVin(String vin) {
        this.vin = vin;
    }
}
