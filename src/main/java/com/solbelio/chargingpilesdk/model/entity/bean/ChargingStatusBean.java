/*
 * Holds one live charging record as received. Every field is private text with only a getter, and
 * there is no constructor or setter, so values arrive only through reflective JSON parsing and
 * each field's name is the key it reads.
 */
package com.solbelio.chargingpilesdk.model.entity.bean;

/**
 * 充电中的状态：status "1" 为充电中；金额、电流、电压、电量、SOC、已充秒数均为文字
 */
public class ChargingStatusBean {

    private String id;
    private String type;
    private String status;
    private String name;
    private String stubId;
    private String zhanIDC;
    private String chargeType;
    /**
     * feeTotal through timeCharge stay as text, so any arithmetic or comparison needs the caller
     * to parse them and to decide how to handle empty or non-numeric values.
     */
    private String feeTotal;
    private String current;
    private String voltage;
    private String soc;
    private String power;
    private String timeCharge;
    private String settlement;
    private String endInfo;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getStubId() {
        return stubId;
    }

    public String getZhanIDC() {
        return zhanIDC;
    }

    public String getChargeType() {
        return chargeType;
    }

    public String getFeeTotal() {
        return feeTotal;
    }

    public String getCurrent() {
        return current;
    }

    public String getVoltage() {
        return voltage;
    }

    public String getSoc() {
        return soc;
    }

    public String getPower() {
        return power;
    }

    public String getTimeCharge() {
        return timeCharge;
    }

    public String getSettlement() {
        return settlement;
    }

    public String getEndInfo() {
        return endInfo;
    }
}
