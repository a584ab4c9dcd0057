/*
 * Charging-log reply on top of ResponseData, holding a list of day groups that each contain that
 * day's single records.
 */
package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;

import java.util.List;

/**
 * 充电记录（2021），按天分组。
 */
public class ChargerlogRes extends ResponseData {
    private List<ChargerlogDay> results;

    public List<ChargerlogDay> getResults() {
        return results;
    }
}
