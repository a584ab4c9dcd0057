/*
 * Paged driving-score detail query; page and limit are strings here, unlike the int paging of
 * BookServiceRecordReq and ServiceListReq, so unset values stay null.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 驾驶评分明细分页查询（/car/getDrivebehaviorRecord），page 和 limit 以字符串发送。
 */
public class DrivebehaviorRecordReq extends RequestData {
    private String vin;
    private String page;
    private String limit;

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }
}
