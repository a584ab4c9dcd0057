package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;

/**
 * 平均里程（2028）。Values may carry a unit suffix ("km", "h") that the screen strips;
 * dates and mileages are the histogram columns.
 */
public class AverageKmRes extends ResponseData {
    private String average;//平均里程
    private String allMileage;//总里程
    private String allTime;//总时长
    private String[] dates;
    private String[] mileages;

    public String getAverage() {
        return average;
    }

    public String getAllMileage() {
        return allMileage;
    }

    public String getAllTime() {
        return allTime;
    }

    public String[] getDates() {
        return dates;
    }

    public String[] getMileages() {
        return mileages;
    }
}
