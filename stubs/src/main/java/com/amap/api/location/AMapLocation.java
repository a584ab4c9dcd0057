package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap's location result (the AMap location SDK is not served): an
 * android.location.Location with the error code, error text and place names the app reads.
 * The stand-in's fixes always succeed (error code 0); AMapLocationClient fills in the place names.
 */
public class AMapLocation extends Location {

    /** Error code of a successful fix. */
    public static final int LOCATION_SUCCESS = 0;

    private String province = "";
    private String city = "";
    private String address = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return LOCATION_SUCCESS;
    }

    public String getErrorInfo() {
        return "success";
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    void setProvince(String province) {
        this.province = province;
    }

    void setCity(String city) {
        this.city = city;
    }

    void setAddress(String address) {
        this.address = address;
    }
}
