/*
 * Shared vehicle request whose openId can be read back so the sender can pick the route; vin and
 * mobile are filled as each route needs.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 车辆相关查询的通用请求，openId 决定 NetControl 的地址：
 * getcar、getmileage、getcaradrr、getcarkipp、getvcode、getvcode1、logout。
 */
public class SetcarReq extends RequestData {
    /**
     * The only field with a getter, since routing needs to read it.
     */
    private String openId;
    private String vin;
    private String mobile;//手机号

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
