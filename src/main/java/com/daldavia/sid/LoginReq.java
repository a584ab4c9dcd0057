/*
 * Mutable login request with a header holding only lang and a body type that has no fields; values
 * go in through the setters, and no getter reads them back.
 */
package com.daldavia.sid;

/**
 * Sid 模块自带的登录请求 {reqHeader:{lang}, reqBody}，供 Sid.loginAndSendSid 使用。
 */
public class LoginReq {
    private ReqHeaderBean reqHeader;
    /**
     * Stays null until setReqBody is called.
     */
    private ReqBodyBean reqBody;

    public void setReqHeader(ReqHeaderBean reqHeader) {
        this.reqHeader = reqHeader;
    }

    public void setReqBody(ReqBodyBean reqBody) {
        this.reqBody = reqBody;
    }

    public static class ReqHeaderBean {
        private String lang;

        public void setLang(String lang) {
            this.lang = lang;
        }
    }

    /** 登录信息：由调用方填写（目前没有调用方） */
    public static class ReqBodyBean {
    }
}
