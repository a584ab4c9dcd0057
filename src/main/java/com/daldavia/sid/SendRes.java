package com.daldavia.sid;

/**
 * sendSID 接口的返回（scode 2032）。
 * Sid fills in user and hands the whole reply on as JSON, so the header and the sid and token of
 * the body are kept for whoever reads it.
 */
public class SendRes {
    private RspHeaderBean rspHeader;
    private RspBodyBean rspBody;

    public RspBodyBean getRspBody() {
        return rspBody;
    }

    public static class RspHeaderBean {
        private String status;
        private String scode;
        private String msg;
        private String resTime;
    }

    public static class RspBodyBean {
        private String sid;
        private String token;
        private String user;

        public void setUser(String user) {
            this.user = user;
        }
    }
}
