/*
 * Login password change naming the user plus old and new password; the setters keep values as
 * given, so any encoding happens before them.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 修改登录密码（/user/changePwd）。
 */
public class UpdatepwdReq extends RequestData {
    private String user;
    private String pwd;//原密码
    private String newpwd;//新密码

    public void setUser(String user) {
        this.user = user;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setNewpwd(String newpwd) {
        this.newpwd = newpwd;
    }
}
