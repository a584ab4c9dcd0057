/*
 * Generic request envelope whose header carries lang and whose body is any object, so one class
 * can wrap every request type sent through it.
 */
package com.neusoft.denza.data;

/**
 * 请求信封 {reqHeader:{lang}, reqBody}，供 HTTPNoCertificate 使用。
 */
public class BaseReq {
    private ReqHeaderBean reqHeader;
    private Object reqBody;

    public void setReqHeader(ReqHeaderBean reqHeader) {
        this.reqHeader = reqHeader;
    }

    public void setReqBody(Object reqBody) {
        this.reqBody = reqBody;
    }

    public static class ReqHeaderBean {
        private String lang;

        public void setLang(String lang) {
            this.lang = lang;
        }
    }
}
