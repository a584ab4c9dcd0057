/*
 * Holds one maintenance record as text: dealer, mileage, a basis code and an annex.
 */
package com.neusoft.denza.data.response;

/**
 * 一条保养记录（1020 的 record 元素）。basis: "1" A, "2" B, "3" A+B.
 */
public class ServiceList {
    private String dealer;
    private String mileage;
    /**
     * Coded as text: "1", "2" or "3", where "3" stands for both A and B.
     */
    private String basis;//基础保养
    private String annex;//附加保养

    public String getDealer() {
        return dealer;
    }

    public String getMileage() {
        return mileage;
    }

    public String getBasis() {
        return basis;
    }

    public String getAnnex() {
        return annex;
    }
}
