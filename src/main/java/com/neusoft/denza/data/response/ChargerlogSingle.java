package com.neusoft.denza.data.response;

import java.io.Serializable;

/**
 * 一次充电记录。Serializable, since the map screen gets it as an Intent extra;
 * time is a whole number as text.
 */
public class ChargerlogSingle implements Serializable {
    private static final long serialVersionUID = -2950174362849167305L;

    private String name;
    private String type;//"0" 为自有充电桩
    private String desc;//地址
    private String latitude;
    private String longitude;
    private String starttime;
    private String endtime;
    private String time;//充电时长

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getTime() {
        return time;
    }
}
