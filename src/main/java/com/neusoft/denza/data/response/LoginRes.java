package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;

/**
 * 登录返回（1002）。Kept in ActionConst.loginData for the whole session.
 * Flags such as hasNewMessage are text ("1" = yes); controlpwd is 1 once the control password is
 * set, and Gson also takes it from a "1" string.
 */
public class LoginRes extends ResponseData {
    private String user;
    private String JSESSIONID;//会话 id，之后的请求放在请求头里
    private String mail;
    private String model;//车辆型号
    private String vin;
    private String fullvin;//完整 VIN
    private String mobile;
    private int controlpwd;//是否已设置控制密码
    private String hasNewMessage;//是否有未读通知
    private String hasHomeMessage;//是否有首页系统通知
    private String rescuePhone;//救援电话
    private String hotline;//客服热线

    public String getUser() {
        return user;
    }

    public String getJSESSIONID() {
        return JSESSIONID;
    }

    public String getMail() {
        return mail;
    }

    public String getModel() {
        return model;
    }

    public String getVin() {
        return vin;
    }

    public String getFullvin() {
        return fullvin;
    }

    public String getMobile() {
        return mobile;
    }

    public int getControlpwd() {
        return controlpwd;
    }

    public void setControlpwd(int controlpwd) {
        this.controlpwd = controlpwd;
    }

    public String getHasNewMessage() {
        return hasNewMessage;
    }

    public String getHasHomeMessage() {
        return hasHomeMessage;
    }

    public void setHasHomeMessage(String hasHomeMessage) {
        this.hasHomeMessage = hasHomeMessage;
    }

    public String getRescuePhone() {
        return rescuePhone;
    }

    public String getHotline() {
        return hotline;
    }
}
