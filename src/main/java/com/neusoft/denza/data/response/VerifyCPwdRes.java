/*
 * Returns the phone number and mail address that the new control password is sent to.
 */
package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;

/**
 * 忘记控制密码：答案验证通过（2012），返回接收新密码的手机和邮箱。
 */
public class VerifyCPwdRes extends ResponseData {
    private String mobile;
    private String mail;

    public String getMobile() {
        return mobile;
    }

    public String getMail() {
        return mail;
    }
}
