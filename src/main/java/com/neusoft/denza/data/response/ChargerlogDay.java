/*
 * Pairs a date string with the single charging records of that day; neither field has a setter.
 */
package com.neusoft.denza.data.response;

import java.util.List;

/**
 * 一天的充电记录。
 */
public class ChargerlogDay {
    private String date;
    private List<ChargerlogSingle> results;

    public String getDate() {
        return date;
    }

    public List<ChargerlogSingle> getResults() {
        return results;
    }
}
