/*
 * Account registration request holding user, VIN, mail, password and client id, each set on its
 * own; unset fields stay null.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 注册账号（/user/create）。
 * The password key is passWord, with a capital W.
 */
public class SetAccountPwdReq extends RequestData {
    private String user;
    private String vin;
    private String mail;
    /**
     * The field name is the JSON key, so renaming it to password would change what the server
     * receives.
     */
    private String passWord;
    private String clientId;

    public void setUser(String user) {
        this.user = user;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
