/*
 * Binding request holding the SMS code, the VIN to bind and a client mark, each filled by its own
 * setter with no validation.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 注册时验证短信验证码并绑定车辆（/user/binding）。
 */
public class VverifyReq extends RequestData {
    private String clientMark;
    private String vcode;
    private String vin;

    public void setClientMark(String clientMark) {
        this.clientMark = clientMark;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
