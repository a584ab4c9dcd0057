/*
 * Request bean made of a header holding lang and a body holding user, each a static nested class
 * filled by setters; only the body and its user can be read back.
 */
package com.daldavia.sid;

/**
 * sendSID 接口的请求 {reqHeader:{lang}, reqBody:{user}}。
 */
public class SendSidReq {
    private ReqHeaderBean reqHeader;
    /**
     * getReqBody returns this same instance, so a user changed through it reaches the request.
     */
    private ReqBodyBean reqBody;

    public void setReqHeader(ReqHeaderBean reqHeader) {
        this.reqHeader = reqHeader;
    }

    public ReqBodyBean getReqBody() {
        return reqBody;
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

    public static class ReqBodyBean {
        private String user;

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }
    }
}
