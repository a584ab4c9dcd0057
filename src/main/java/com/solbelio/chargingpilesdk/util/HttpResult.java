/*
 * Carries one station-server reply: its code, its message and its typed payload. There are only
 * getters, and HttpResultObserver passes all three on unchanged.
 */
package com.solbelio.chargingpilesdk.util;

/**
 * 电站服务器的应答 {rtnCode, rtnMsg, data}：rtnCode "01" 为成功
 */
public class HttpResult<T> {

    private String rtnCode;
    private String rtnMsg;
    private T data;

    public String getRtnCode() {
        return rtnCode;
    }

    public String getRtnMsg() {
        return rtnMsg;
    }

    public T getData() {
        return data;
    }
}
