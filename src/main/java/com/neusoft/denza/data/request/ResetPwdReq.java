/*
 * Adds openid, vin and mail strings to RequestData; the fields are package-private, so code in the
 * same package can also set them without the setters.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

public class ResetPwdReq extends RequestData{
    String openid;
    String vin;
    String mail;
    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getMail() {
        return mail;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
