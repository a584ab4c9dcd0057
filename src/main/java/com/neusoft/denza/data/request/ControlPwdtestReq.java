package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 控制密码校验（/car/pwdtest）。
 * NetControl only reads openId; no present caller builds this request.
 */
public class ControlPwdtestReq extends RequestData {
    private String openId;

    public String getOpenId() {
        return openId;
    }
}
