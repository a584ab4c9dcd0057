/*
 * Control-password change holding old and new values; the setters store the strings unchanged, so
 * any hashing is the caller's job.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 修改远程控制密码（/car/changeCPwd），新旧密码均为 MD5。
 */
public class SecurityReq extends RequestData {
    private String pwd;//原密码
    private String newpwd;//新密码

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setNewpwd(String newpwd) {
        this.newpwd = newpwd;
    }
}
