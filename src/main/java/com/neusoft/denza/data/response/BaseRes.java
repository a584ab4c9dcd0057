package com.neusoft.denza.data.response;

/**
 * 返回信封的 rspHeader 部分，子类自己声明 rspBody。
 * Read by Gson from the whole reply, so status is taken as a number here; the server's "200"
 * string form is accepted too.
 */
public class BaseRes {
    public RspHeaderBean rspHeader;

    public static class RspHeaderBean {
        private int status;
        private String msg;

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }
}
