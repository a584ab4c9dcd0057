/*
 * A RequestData subclass adding one string, vcode, read and written through its getter and setter.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

public class CheckUserVcodeReq extends RequestData{
    private String vcode;

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
