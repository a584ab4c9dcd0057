/*
 * Vehicle status reply holding battery, body, lock, charge and range values as strings, exposed
 * through getters only; Gson fills them and leaves any key absent from the reply null.
 */
package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;

/**
 * 车况（1006）。Every value is text; door and windows are comma-separated flags, "1" meaning open.
 */
public class CarInfoRes extends ResponseData {
    /**
     * Text, so parse before comparing numerically, since comparing strings puts "9" after "80".
     */
    private String percentage;//电量百分比
    private String color;//车身颜色
    private String ct;//数据更新时间
    private String hoodgate;//引擎盖
    private String trunk;//后备箱
    /**
     * Split on commas to get one flag per door before testing for "1".
     */
    private String door;//车门
    private String windows;//车窗
    private String vehicle;//车辆状态
    private String body;//车锁
    private String chargeState;//充电状态
    private String mileage;//剩余里程
    /**
     * Text, so callers parse it into a number before any time arithmetic.
     */
    private String remainTime;//充电剩余时间（分钟）

    public String getPercentage() {
        return percentage;
    }

    public String getColor() {
        return color;
    }

    public String getCt() {
        return ct;
    }

    public String getHoodgate() {
        return hoodgate;
    }

    public String getTrunk() {
        return trunk;
    }

    public String getDoor() {
        return door;
    }

    public String getWindows() {
        return windows;
    }

    public String getVehicle() {
        return vehicle;
    }

    public String getBody() {
        return body;
    }

    public String getChargeState() {
        return chargeState;
    }

    public String getMileage() {
        return mileage;
    }

    public String getRemainTime() {
        return remainTime;
    }
}
