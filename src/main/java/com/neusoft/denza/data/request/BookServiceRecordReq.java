/*
 * Paged appointment query of VIN plus page and limit; page and limit are int primitives, so they
 * are sent as 0 when never set.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 预约记录分页查询（/car/getAppointment），page 从 0 开始。
 */
public class BookServiceRecordReq extends RequestData {
    private String vin;
    private int page;//页码
    private int limit;//每页条数

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
