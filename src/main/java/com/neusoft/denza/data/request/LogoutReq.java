/*
 * Adds one openId string to RequestData, exposed through a plain getter and setter.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

public class LogoutReq extends RequestData{
    String openId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
