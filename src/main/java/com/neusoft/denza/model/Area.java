/*
 * Holds a district name in Chinese and in English.
 */
package com.neusoft.denza.model;

/**
 * 区县信息
 */
public class Area {
    private String name;//中文名
    private String nameEn;//英文名

    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }
}
