/*
 * Adds vin and interval strings to RequestData; interval is held as text, so no range or format
 * check happens here.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

public class SetReportCycleReq extends RequestData {
    String vin;
    String interval;


    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

}
