/*
 * Read-only result code and message; compare rtnCode as text with equals, since "01" and "1" are
 * different strings.
 */
package com.solbelio.chargingpilesdk.model.entity.res;

/**
 * 只有结果码的应答：rtnCode "01" 为成功，否则 rtnMsg 为原因
 */
public class CommonResult {

    private String rtnCode;
    private String rtnMsg;

    public String getRtnCode() {
        return rtnCode;
    }

    public String getRtnMsg() {
        return rtnMsg;
    }
}
