/*
 * Single trip track query holding the VIN and the trip id, both plain strings set separately.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 单条行程轨迹查询（/car/logbooksingle），id 为行程的 logid。
 */
public class LogbooksingleReq extends RequestData {
    private String vin;
    private String id;

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setId(String id) {
        this.id = id;
    }
}
