/*
 * SMS code request for profile edits, sending only the mobile number.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 修改资料前获取短信验证码（/user/updatevcode）。
 */
public class UpdatevcodeReq extends RequestData {
    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
