/*
 * Holds editable values about one zhan as strings. Unlike the plain getters elsewhere, several
 * getters here rewrite values on the way out, so a field may hold null or "" while its getter
 * reports something else.
 */
package com.solbelio.chargingpilesdk.model.entity.bean;

public class UpdateZhanBean {

    private String id;
    private String belong_attribute;
    private String supplier;
    private String charges;
    private String slow_num;
    private String fast_num;
    private String status;
    private String logid;
    private String own_pay;
    private String poi_jing;
    private String poi_wei;

    public String getBelong_attribute() {
        // Here null becomes "". supplier and charges follow the same rule, while a blank string
        // passes through unchanged.
        return belong_attribute == null ? "" : belong_attribute;
    }

    public String getCharges() {
        return charges == null ? "" : charges;
    }

    /**
     * Only an empty string becomes "0": after setFast_num("") the getter returns "0". A fast_num
     * that was never set, or set to null, returns null, because "".equals(null) is false.
     * slow_num, own_pay and status follow the same rule.
     */
    public String getFast_num() {
        return "".equals(fast_num) ? "0" : fast_num;
    }

    public String getId() {
        return id;
    }

    public String getLogid() {
        return logid;
    }

    public String getOwn_pay() {
        return "".equals(own_pay) ? "0" : own_pay;
    }

    public String getPoi_jing() {
        return poi_jing;
    }

    public String getPoi_wei() {
        return poi_wei;
    }

    public String getSlow_num() {
        return "".equals(slow_num) ? "0" : slow_num;
    }

    public String getStatus() {
        return "".equals(status) ? "0" : status;
    }

    public String getSupplier() {
        return supplier == null ? "" : supplier;
    }

    public void setBelong_attribute(String belong_attribute) {
        this.belong_attribute = belong_attribute;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public void setFast_num(String fast_num) {
        this.fast_num = fast_num;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogid(String logid) {
        this.logid = logid;
    }

    public void setOwn_pay(String own_pay) {
        this.own_pay = own_pay;
    }

    public void setPoi_jing(String poi_jing) {
        this.poi_jing = poi_jing;
    }

    public void setPoi_wei(String poi_wei) {
        this.poi_wei = poi_wei;
    }

    public void setSlow_num(String slow_num) {
        this.slow_num = slow_num;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }
}
