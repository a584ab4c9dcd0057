/*
 * Gson reads the whole reply; only rspBody's version is kept.
 */
package com.neusoft.denza.data.response;

/**
 * 隐私协议版本（GET denza/static/privacy/getFileVersion），由 Gson 读整个返回。
 */
public class YsBean {
    private RspBodyBean rspBody;

    public RspBodyBean getRspBody() {
        return rspBody;
    }

    public static class RspBodyBean {
        /**
         * A float, so "1.10" and "1.1" read as the same value.
         */
        private float version;//协议版本号

        public float getVersion() {
            return version;
        }
    }
}
