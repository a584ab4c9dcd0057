package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

import java.io.Serializable;
import java.util.List;

/**
 * 预约保养（/car/appointment）。
 * Serializable because the confirmation screen gets it as an Intent extra. url and dealerName are
 * set after sending, only for that screen, so they may go out on the wire as well.
 */
public class AppointmentReq extends RequestData implements Serializable {
    private static final long serialVersionUID = -3412958720548731642L;

    private String vin;
    private String serviceid;//经销商 id
    private String type;//服务类型
    private String date;
    private String time;
    private String tel;
    private String name;
    private String mark;//备注
    private String picId;//照片 id，逗号分隔
    private List<String> url;//照片地址
    private String dealerName;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setServiceid(String serviceid) {
        this.serviceid = serviceid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public List<String> getUrl() {
        return url;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }
}
