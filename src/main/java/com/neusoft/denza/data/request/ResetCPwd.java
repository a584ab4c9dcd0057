/*
 * Forgotten control password step that sends only the VIN.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 忘记控制密码：按 VIN 取安全问题（/car/resetCPwd）。
 */
public class ResetCPwd extends RequestData {
    private String vin;

    public void setVin(String vin) {
        this.vin = vin;
    }
}
