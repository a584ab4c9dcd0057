/*
 * Holds a city's two names and its districts.
 */
package com.neusoft.denza.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市信息
 */
public class City {
    private String name;//中文名
    private String nameEn;//英文名
    /**
     * Starts empty, so a City built with new returns an empty list rather than null.
     */
    private List<Area> arras = new ArrayList<>();//下属区县

    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public List<Area> getArras() {
        return arras;
    }
}
