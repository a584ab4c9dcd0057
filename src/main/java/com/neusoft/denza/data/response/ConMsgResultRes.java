/*
 * Response data extending ResponseData whose public fields mirror a header and a body. rspHeader
 * carries a status code, status, message and response time, and rspBody carries climate, charging,
 * heating and scheduling values, all as strings.
 */
package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;

public class ConMsgResultRes extends ResponseData {
    public rspHeader rspHeader;
    public rspBody rspBody;

    /**
     * A non-static inner class, so each instance belongs to an enclosing ConMsgResultRes; its
     * fields are public and have no accessors.
     */
    public class rspHeader {
        public String scode;
        public String status;
        public String msg;
        public String resTime;
    }

    public class rspBody {
        public String ac;
        public String chargeState;
        public String percentage;
        public String remain_time;
        public String heating1;
        public String heating2;
        public String heating1Time;
        public String heating2Time;
        public String temperature;
        public String controlpwd;
        public String acTime;
        public String acOrderOpen;
        public String acTimeOpen;
        public String chargeOrder;
        public String startTime;
        public String endTime;
        public String acOrderClose;
        public String acTimedClose;
    }
}
