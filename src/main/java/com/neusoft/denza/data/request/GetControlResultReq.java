package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 查询车控指令执行结果，经 HTTPUtils 发往 denza/car/getControlResult。
 * eventId is the controlID of the 2002 reply.
 */
public class GetControlResultReq extends RequestData {
    private String eventId;
    private String controlType;//控制类型
    private String vin;

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
