/*
 * Payment order reply; rtnCode gives the outcome and data is the order text handed on unchanged.
 */
package com.solbelio.chargingpilesdk.model.entity.res;

/**
 * 支付宝下单应答：data 为交给 PayTask 的订单串
 */
public class AliPayRes {

    private String rtnCode;
    private String data;

    public String getRtnCode() {
        return rtnCode;
    }

    public String getData() {
        return data;
    }
}
