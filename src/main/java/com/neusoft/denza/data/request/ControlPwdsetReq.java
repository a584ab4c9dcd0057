package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 设置远程控制密码（/car/pwdset）。
 * Spelled openid here, like ResetPwdReq; question is the index of the chosen safety question.
 */
public class ControlPwdsetReq extends RequestData {
    private String openid;
    private String vin;
    private String question;//安全问题序号
    private String answer;//安全问题答案
    private String pwd;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
