/*
 * Read-only holder for one charging point: every value is text, there are no setters, and the
 * object can cross screens whole through Java serialization.
 */
package com.neusoft.denza.data.response;

import java.io.Serializable;

/**
 * 一个充电点。Serializable, since the detail screen gets it as an Intent extra.
 */
public class ChargerPoint implements Serializable {
    /**
     * Fixed so the serialized form stays readable when fields change; without it Java derives a
     * UID from the class shape, and a mismatch makes deserialization throw InvalidClassException.
     */
    private static final long serialVersionUID = 4172519309756103958L;

    private String type;//"0" 为自有充电桩
    private String name;
    private String distance;//距离（km）
    private String desc;//地址
    private String operators;//运营商
    private String sum;//充电桩数量
    private String fee;//"0" 免费，"1" 收费
    /**
     * These three fields stay as one comma-separated string each; nothing here splits them.
     */
    private String chargingmethods;//逗号分隔
    private String status;//空闲状态
    private String dcModel;//逗号分隔
    private String acModel;//逗号分隔

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDistance() {
        return distance;
    }

    public String getDesc() {
        return desc;
    }

    public String getOperators() {
        return operators;
    }

    public String getSum() {
        return sum;
    }

    public String getFee() {
        return fee;
    }

    public String getChargingmethods() {
        return chargingmethods;
    }

    public String getStatus() {
        return status;
    }

    public String getDcModel() {
        return dcModel;
    }

    public String getAcModel() {
        return acModel;
    }
}
