/*
 * Adds openId, spwd and newspwd strings to RequestData; the class only stores them, so no check
 * that spwd and newspwd differ or are non-empty happens here.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

public class UpdatespwdReq extends RequestData {
    String openId;
    String spwd;
    String newspwd;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getSpwd() {
        return spwd;
    }

    public void setSpwd(String spwd) {
        this.spwd = spwd;
    }

    public String getNewspwd() {
        return newspwd;
    }

    public void setNewspwd(String newspwd) {
        this.newspwd = newspwd;
    }
}
