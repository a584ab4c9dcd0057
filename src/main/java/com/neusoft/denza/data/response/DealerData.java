/*
 * Holds one dealer as text: name, phone, address, a recommend flag and a position given as two
 * strings.
 */
package com.neusoft.denza.data.response;

/**
 * 一个经销商（2023 的 dealers 元素）。Coordinates are text.
 */
public class DealerData {
    private String id;
    private String dealerName;
    private String tel;
    private String businessAddress;
    /**
     * Text, so a caller must parse it before using it as a coordinate; an empty or malformed value
     * fails at that parse.
     */
    private String latitude;
    private String longitude;
    private String recommend;//"0" 不推荐

    public String getId() {
        return id;
    }

    public String getDealerName() {
        return dealerName;
    }

    public String getTel() {
        return tel;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getRecommend() {
        return recommend;
    }
}
