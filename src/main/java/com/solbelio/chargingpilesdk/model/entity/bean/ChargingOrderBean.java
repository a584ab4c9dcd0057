/*
 * Holds one order record as fourteen fields, thirteen strings and one int, each stored by its
 * setter and returned by its getter with no parsing, checks or defaults. The class is Serializable
 * but declares no serialVersionUID, so Java derives the stream identifier from the class shape.
 * Adding, removing or retyping a field therefore makes earlier serialized copies unreadable.
 */
package com.solbelio.chargingpilesdk.model.entity.bean;

import java.io.Serializable;

public class ChargingOrderBean implements Serializable {

    private String order_id;
    private String zhan_name;
    private String settlement;
    private String end_info;
    /**
     * power, money, powerCharge, serviceCharge and feeTotal are strings, so any sum or comparison
     * needs the caller to parse them. The caller must also handle null or non-numeric text.
     */
    private String power;
    private String money;
    private String url;
    private String zhan_id;

    /**
     * This is the only primitive field here. It reads 0 when never set, while every string field
     * reads null.
     */
    private int hongbao;
    private String powerCharge;
    private String serviceCharge;
    private String feeTotal;
    private String time_charge;
    /**
     * zhan_idc is stored apart from zhan_id, and nothing keeps the two in step. Setting one leaves
     * the other as it was.
     */
    private String zhan_idc;


    public String getEnd_info() {
        return end_info;
    }

    public String getPower() {
        return power;
    }

    public String getMoney() {
        return money;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getZhan_name() {
        return zhan_name;
    }

    public String getUrl() {
        return url;
    }

    public String getZhan_id() {
        return zhan_id;
    }


    public String getSettlement() {
        return settlement;
    }

    public void setEnd_info(String end_info) {
        this.end_info = end_info;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setSettlement(String settlement) {
        this.settlement = settlement;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setZhan_name(String zhan_name) {
        this.zhan_name = zhan_name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setZhan_id(String zhan_id) {
        this.zhan_id = zhan_id;
    }

    public int getHongbao() {
        return hongbao;
    }

    public String getPowerCharge() {
        return powerCharge;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public String getFeeTotal() {
        return feeTotal;
    }

    public String getTime_charge() {
        return time_charge;
    }

    public String getZhan_idc() {
        return zhan_idc;
    }

    public void setHongbao(int hongbao) {
        this.hongbao = hongbao;
    }

    public void setPowerCharge(String powerCharge) {
        this.powerCharge = powerCharge;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public void setFeeTotal(String feeTotal) {
        this.feeTotal = feeTotal;
    }

    public void setTime_charge(String time_charge) {
        this.time_charge = time_charge;
    }

    public void setZhan_idc(String zhan_idc) {
        this.zhan_idc = zhan_idc;
    }
}
