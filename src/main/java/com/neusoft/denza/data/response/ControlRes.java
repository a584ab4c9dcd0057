/*
 * Response data extending ResponseData that carries control and status values for charging,
 * heating, air conditioning and scheduling, every one of them a string. Each accessor touches only
 * its own field, so there is no derived state, shared logic or call order to keep, and any field
 * can be set alone.
 */
package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;

public class ControlRes extends ResponseData {
    /**
     * chargeSwitch and chargeOrder are separate fields with separate accessors, so setting one
     * leaves the other as it was.
     */
    private String chargeSwitch;//  是否预约充电
    private String level1;//  智能控制挡位1
    private String level2;//  智能控制挡位2
    private String heating1;//  加热时间1
    private String heating2;//  加热时间2

    /**
     * Flags, temperature and percentage are strings too; an unset field stays null, so parse and
     * null-check it before treating it as a number or a boolean.
     */
    private String ac;//空调是否启动
    private String temperature;//空调温度
    private String chargeState;//充电状态
    private String percentage;//充电百分比
    private String remaintime;//  充电剩余时间（单位分钟）
    private String controlpwd;//  轻触口令（系统必须在POR 状态）

    /**
     * These durations are kept apart from heating1 and heating2, so updating one group does not
     * update the other.
     */
    private String acTime;// 即时空调时间
    private String heating1Time;//加热持续时间1
    private String heating2Time;//加热持续时间2
    private String acOrderOpen;//空调预约启动
    private String acTimeOpen;//定时预约空调
    private String chargeOrder;// 是否预约充电
    /**
     * week, startTime and endTime are independent strings; nothing here checks their format or
     * that endTime comes after startTime.
     */
    private String week;
    private String startTime;
    private String endTime;

    public String getChargeSwitch() {
        return chargeSwitch;
    }

    public void setChargeSwitch(String chargeSwitch) {
        this.chargeSwitch = chargeSwitch;
    }

    public String getLevel1() {
        return level1;
    }

    public void setLevel1(String level1) {
        this.level1 = level1;
    }

    public String getLevel2() {
        return level2;
    }

    public void setLevel2(String level2) {
        this.level2 = level2;
    }

    public String getHeating1() {
        return heating1;
    }

    public void setHeating1(String heating1) {
        this.heating1 = heating1;
    }

    public String getHeating2() {
        return heating2;
    }

    public void setHeating2(String heating2) {
        this.heating2 = heating2;
    }

    /**
     * From here on the accessors use an uppercase Get/Set prefix, except getRemaintime and
     * setRemaintime, so callers must use each exact spelling.
     */
    public String GetAc() {
        return ac;
    }

    public void SetAc(String ac) {
        this.ac = ac;
    }

    public String GetTemperature() {
        return temperature;
    }

    public void SetTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String GetChargeState() {
        return chargeState;
    }

    public void SetChargeState(String chargeState) {
        this.chargeState = chargeState;
    }

    public String GetPercentage() {
        return percentage;
    }

    public void SetPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getRemaintime() {
        return remaintime;
    }

    public void setRemaintime(String remaintime) {
        this.remaintime = remaintime;
    }

    public String GetControlpwd() {
        return controlpwd;
    }

    public void SetControlpwd(String controlpwd) {
        this.controlpwd = controlpwd;
    }

    public String GetAcTime() {
        return acTime;
    }

    public void SetAcTime(String acTime) {
        this.acTime = acTime;
    }

    public String GetHeating1Time() {
        return heating1Time;
    }

    public void SetHeating1Time(String heating1Time) {
        this.heating1Time = heating1Time;
    }

    public String GetHeating2Time() {
        return heating2Time;
    }

    public void SetHeating2Time(String heating2Time) {
        this.heating2Time = heating2Time;
    }

    public String GetAcOrderOpen() {
        return acOrderOpen;
    }

    public void SetAcOrderOpen(String acOrderOpen) {
        this.acOrderOpen = acOrderOpen;
    }

    public String GetAcTimeOpen() {
        return acTimeOpen;
    }

    public void SetAcTimeOpen(String acTimeOpen) {
        this.acTimeOpen = acTimeOpen;
    }

    public String GetChargeOrder() {
        return chargeOrder;
    }

    public void SetChargeOrder(String chargeOrder) {
        this.chargeOrder = chargeOrder;
    }

    public String GetWeek() {
        return week;
    }

    public void SetWeek(String week) {
        this.week = week;
    }

    public String GetStartTime() {
        return startTime;
    }

    public void SetStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String GetEndTime() {
        return endTime;
    }

    public void SetEndTime(String endTime) {
        this.endTime = endTime;
    }
}
