/*
 * Holds a province's two names and its cities.
 */
package com.neusoft.denza.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份信息
 */
public class Privince {
    private String name;//中文名
    private String nameEn;//英文名
    /**
     * Starts empty, so a new Privince returns an empty list rather than null.
     */
    private List<City> citys = new ArrayList<>();//下属城市

    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public List<City> getCitys() {
        return citys;
    }
}
