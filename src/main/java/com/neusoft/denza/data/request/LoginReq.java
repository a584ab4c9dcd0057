package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 用户登录（/user/login）。
 * autoLogin is a primitive, so it is sent as false when never set.
 */
public class LoginReq extends RequestData {
    private String lang;
    private String user;
    private String password;
    private boolean autoLogin;//自动登录
    private String clientId;//个推 clientId
    private String appimei;//设备标识

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setAppimei(String appimei) {
        this.appimei = appimei;
    }
}
