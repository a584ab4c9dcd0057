/*
 * Holds three account values: unread_comment as an int, which reads 0 when never set, and money
 * and service_tel as strings, which read null when never set. The getters and setters pass values
 * through unchanged.
 */
package com.solbelio.chargingpilesdk.model.entity.bean;

public class UserAccountInfoBean {

    private int unread_comment;
    private String money;
    private String service_tel;

    public String getMoney() {
        return money;
    }

    public String getService_tel() {
        return service_tel;
    }

    public int getUnread_comment() {
        return unread_comment;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setService_tel(String service_tel) {
        this.service_tel = service_tel;
    }

    public void setUnread_comment(int unread_comment) {
        this.unread_comment = unread_comment;
    }
}
