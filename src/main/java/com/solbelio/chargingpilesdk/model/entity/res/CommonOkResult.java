/*
 * Reply whose data is a plain, read-only list of city names.
 */
package com.solbelio.chargingpilesdk.model.entity.res;

import java.util.List;

/**
 * 热门城市名列表的应答
 */
public class CommonOkResult {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
