/*
 * Reply made of a header message and a body with the session id and token; both parts have no
 * initializer and stay null when absent.
 */
package com.solbelio.chargingpilesdk.model.entity.res;

/**
 * 宿主服务器 sendSID 的应答：rspBody 带电站服务的 sid 与本次的 token
 */
public class SidAndTokenResult {

    private RspHeaderBean rspHeader;
    private RspBodyBean rspBody;

    public RspHeaderBean getRspHeader() {
        return rspHeader;
    }

    public RspBodyBean getRspBody() {
        return rspBody;
    }

    /**
     * Header part: only a text message is read.
     */
    public static class RspHeaderBean {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }

    /**
     * Body part: sid and token are read together from one reply.
     */
    public static class RspBodyBean {
        private String sid;
        private String token;

        public String getSid() {
            return sid;
        }

        public String getToken() {
            return token;
        }
    }
}
