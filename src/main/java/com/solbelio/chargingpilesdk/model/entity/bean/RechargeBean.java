/*
 * One top-up choice: an id and its amount, both read-only text.
 */
package com.solbelio.chargingpilesdk.model.entity.bean;

/**
 * 可选的充值金额
 */
public class RechargeBean {

    private String id;
    private String money;

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }
}
