/*
 * Paged maintenance record query; page and limit are ints and go out as 0 when not set, since
 * primitives have no null.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 保养记录分页查询（/car/getRecord），page 从 0 开始。
 */
public class ServiceListReq extends RequestData {
    private String vin;
    private int page;
    private int limit;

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
