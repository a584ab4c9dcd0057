/*
 * Holds one city record of five string fields and plugs it into the IndexEntity base by reporting
 * the city name as its target. Each field is only stored and returned, with no checks or
 * conversion.
 */
package com.solbelio.chargingpilesdk.model.entity.bean;

import com.solbelio.chargingpilesdk.index.sort.base.IndexEntity;

import java.io.Serializable;

public class AllCityBean extends IndexEntity implements Serializable {

  private String city;
  private String cnt;
  private String pinyin;
  private String poi_jing;
  private String poi_wei;

  public String getCity() {
    return city;
  }

  public String getCnt() {
    return cnt;
  }

  public String getPinyin() {
    return pinyin;
  }

  public String getPoi_jing() {
    return poi_jing;
  }

  public String getPoi_wei() {
    return poi_wei;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public void setCnt(String cnt) {
    this.cnt = cnt;
  }

  public void setPinyin(String pinyin) {
    this.pinyin = pinyin;
  }

  public void setPoi_jing(String poi_jing) {
    this.poi_jing = poi_jing;
  }

  public void setPoi_wei(String poi_wei) {
    this.poi_wei = poi_wei;
  }

  /**
   * Returns city as it is, so a null or empty city is exactly what IndexEntity receives. A later
   * setCity changes the target at once.
   */
  @Override
  public String getTarget() {return city;// 索引目標
  }

}
