/*
 * Holds one charging station record: an id, a status, the poi_jing and poi_wei coordinates, the
 * fast and slow pile counts, a third-party-payment value, and the attribute, price and supplier
 * texts. It is Serializable, so instances can go through Java object serialization. It offers a
 * no-arg constructor and one that takes all ten values.
 */
package com.solbelio.chargingpilesdk.model.entity.table;

import java.io.Serializable;

public class zhan_list implements Serializable {
    /**
     * The fixed value 1L is the stream version. If it is left unchanged after fields are added or
     * removed, Java still treats old serialized data as compatible, and any missing fields take
     * their defaults.
     */
    private static final long serialVersionUID = 1L;
    /**
     * id is a boxed Long and may be null, while the int fields default to 0 when unset.
     */
    private Long id;

    // 列名
    private int status;// 充电站状态
    private String poi_jing;// 充电站经度
    private String poi_wei;// 充电站纬度
    private int fast_num;// 快充桩数量
    private int slow_num;// 慢充桩数量
    /**
     * This is stored as an int, not a boolean, so the values that mean yes or no are not fixed
     * here.
     */
    private int own_pay;// 是否具有第三方支付
    private String belong_attribute;// 充电站属性
    private String charges;// 充电站价格
    private String supplier;// 供应商信息

    // 构造方法


    public zhan_list() {
        super();
    }

    public String getBelong_attribute() {
        return belong_attribute;
    }

    public String getCharges() {
        return charges;
    }

    public int getFast_num() {
        return fast_num;
    }

    public Long getId() {
        return id;
    }

    public int getOwn_pay() {
        return own_pay;
    }

    public String getPoi_jing() {
        return poi_jing;
    }

    public String getPoi_wei() {
        return poi_wei;
    }

    public int getSlow_num() {
        return slow_num;
    }

    public int getStatus() {
        return status;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setBelong_attribute(String belong_attribute) {
        this.belong_attribute = belong_attribute;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public void setFast_num(int fast_num) {
        this.fast_num = fast_num;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOwn_pay(int own_pay) {
        this.own_pay = own_pay;
    }

    public void setPoi_jing(String poi_jing) {
        this.poi_jing = poi_jing;
    }

    public void setPoi_wei(String poi_wei) {
        this.poi_wei = poi_wei;
    }

    public void setSlow_num(int slow_num) {
        this.slow_num = slow_num;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    /**
     * Arguments follow field order with id first and the two coordinates as Strings. fast_num
     * comes before slow_num, and because both are ints a swap compiles silently.
     */
    public zhan_list(Long id, int status, String poi_jing, String poi_wei, int fast_num, int slow_num, int own_pay, String belong_attribute, String charges, String supplier) {
        this.id = id;
        this.status = status;
        this.poi_jing = poi_jing;
        this.poi_wei = poi_wei;
        this.fast_num = fast_num;
        this.slow_num = slow_num;
        this.own_pay = own_pay;
        this.belong_attribute = belong_attribute;
        this.charges = charges;
        this.supplier = supplier;
    }
}
