/*
 * Adds one ucode string to RequestData, stored as given with no format check.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

public class UverifyReq extends RequestData {
//授权码校验
    String ucode;
    public String getUcode() {
        return ucode;
    }
    public void setUcode(String ucode) {
        this.ucode = ucode;
    }
}
