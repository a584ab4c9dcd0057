/*
 * Single-day trip query pairing the VIN with a date string passed through unchanged.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 单日行程查询（/car/logbookDay）。
 */
public class LogbookDayReq extends RequestData {
    private String vin;
    private String date;//日期

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
