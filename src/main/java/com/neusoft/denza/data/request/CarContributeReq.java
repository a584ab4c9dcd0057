/*
 * Energy-saving contribution query whose only field is the VIN it asks about.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 节能贡献查询，经 HTTPUtils 发往 denza/car/contribute。
 */
public class CarContributeReq extends RequestData {
    private String vin;

    public void setVin(String vin) {
        this.vin = vin;
    }
}
