/*
 * Holds the single fixed text shown in the top located-city row.
 */
package com.solbelio.chargingpilesdk.model.entity.bean;

/**
 * 城市列表最上方的定位城市一行
 */
public class CityTopHeaderBean {

    private String txt;

    public CityTopHeaderBean(String txt) {
        this.txt = txt;
    }

    public String getTxt() {
        return txt;
    }
}
