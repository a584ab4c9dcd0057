package com.neusoft.denza.data.response;

import java.io.Serializable;

/**
 * 一段行程。Serializable, since LogbookRes travels in an Intent; time is a whole number
 * as text.
 */
public class LogbookLine implements Serializable {
    private static final long serialVersionUID = -7811930452287364021L;

    private String logid;
    private String startDesc;//起点描述
    private String endDesc;//终点描述
    private String startime;//起点时间
    private String endtime;//结束时间
    private String distance;//距离（km）
    private String time;//时长
    private String score;//评分

    public String getLogid() {
        return logid;
    }

    public String getStartDesc() {
        return startDesc;
    }

    public String getEndDesc() {
        return endDesc;
    }

    public String getStartime() {
        return startime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getDistance() {
        return distance;
    }

    public String getTime() {
        return time;
    }

    public String getScore() {
        return score;
    }
}
