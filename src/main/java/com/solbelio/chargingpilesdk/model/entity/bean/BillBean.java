/*
 * Holds one bill entry as four strings (name, creation time, type and amount), exposed only
 * through getters, with no setters and no parsing.
 */
package com.solbelio.chargingpilesdk.model.entity.bean;

/**
 * 账单记录：type "1" 为扣款（充电），否则为充值
 */
public class BillBean {

    private String name;
    private String create_time;
    private String type;
    private String money;

    public String getName() {
        return name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }
}
