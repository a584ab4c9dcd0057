/*
 * Adds a vin and a mail string to RequestData, both private and reachable only through their
 * getters and setters.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

public class SendCPwdReq extends RequestData{
    private String vin;
    private String mail;

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getMail() {
        return mail;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
