/*
 * Groups cities under one titled header row for the indexed city list; index code reading
 * getTarget sees indexTag, never the title.
 */
package com.solbelio.chargingpilesdk.model.entity.bean;

import com.solbelio.chargingpilesdk.library.indexlib.bean.IndexEntity;

import java.util.List;

/**
 * 城市列表的分组头（最近访问、热门城市）：标题、索引字与其中的城市
 */
public class CityHeaderBean extends IndexEntity {

    private List<AllCityBean> cityList;
    private String title;
    /**
     * title and indexTag are fixed at construction; only the city list has a setter.
     */
    private String indexTag;

    public CityHeaderBean(List<AllCityBean> cityList, String title, String indexTag) {
        this.cityList = cityList;
        this.title = title;
        this.indexTag = indexTag;
    }

    public List<AllCityBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<AllCityBean> cityList) {
        this.cityList = cityList;
    }

    /** 按索引字归入索引栏 */
    @Override
    public String getTarget() {
        return indexTag;
    }
}
