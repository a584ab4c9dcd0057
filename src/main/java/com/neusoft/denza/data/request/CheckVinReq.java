/*
 * Registration-time VIN check; the VIN is its only field and setter.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 注册时校验 VIN（/user/checkvin）。
 */
public class CheckVinReq extends RequestData {
    private String vin;

    public void setVin(String vin) {
        this.vin = vin;
    }
}
