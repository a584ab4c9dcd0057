/*
 * Response data extending ResponseData with six string fields about vehicle upkeep: the last
 * service date, the service count and the available service items, plus basis, mileage and days.
 * Each field has one getter and one setter that store or return it as is.
 */
package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;

public class CarKipRes extends ResponseData {

    private String lastDate;//最近一次保养时间
    private String allTimes;//已累计进行保养次数
    private String annex;//可享受服务项目

    /**
     * These three carry no comment here, and like the rest they are strings, so any numeric use
     * needs parsing and a null check, since an unset field stays null.
     */
    private String basis;
    private String mileage;
    private String days;

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public String getAllTimes() {
        return allTimes;
    }

    public void setAllTimes(String allTimes) {
        this.allTimes = allTimes;
    }

    public String getAnnex() {
        return annex;
    }

    public void setAnnex(String annex) {
        this.annex = annex;
    }

    public String getBasis() {
        return basis;
    }

    public void setBasis(String basis) {
        this.basis = basis;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }
}
