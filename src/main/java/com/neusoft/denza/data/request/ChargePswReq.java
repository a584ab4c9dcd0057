/*
 * Charging-password request whose single field holds the password text as given.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 设置充电密码（/car/chargePwd），pwd 为 4 位明文。
 */
public class ChargePswReq extends RequestData {
    private String pwd;

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
