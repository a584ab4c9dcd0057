package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 远程控制密码设置前的短信验证（/car/pwdverity）。
 * openId only picks the route in NetControl; it is sent as well.
 */
public class ControlPwdVerity extends RequestData {
    private String openId;
    private String vin;
    private String clientMark;
    private String vcode;//短信验证码

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setClientMark(String clientMark) {
        this.clientMark = clientMark;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
