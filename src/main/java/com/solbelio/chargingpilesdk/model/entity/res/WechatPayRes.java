/*
 * Payment order reply whose data holds the read-only fields needed to open the WeChat payment
 * screen, to be passed on exactly as given.
 */
package com.solbelio.chargingpilesdk.model.entity.res;

import com.google.gson.annotations.SerializedName;

/**
 * 微信下单应答：data 为调起支付的参数（签名由服务器给出）
 */
public class WechatPayRes {

    private String rtnCode;
    private DataBean data;

    public String getRtnCode() {
        return rtnCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword, so the field is named packageX and Gson maps the JSON key
         * package onto it through this annotation.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        /**
         * timestamp is read as a number, so a reader that needs text must convert it.
         */
        private long timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
