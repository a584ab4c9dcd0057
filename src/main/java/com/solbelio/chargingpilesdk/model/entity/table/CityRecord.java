/*
 * Holds one row of city data as six strings: city, cnt, pinyin, the poi_jing and poi_wei
 * coordinates, and creat_time. Nothing is parsed or checked, so even cnt stays text.
 */
package com.solbelio.chargingpilesdk.model.entity.table;

public class CityRecord {
    private String city;
    private String cnt;
    private String pinyin;
    private String poi_jing;
    private String poi_wei;
    private String creat_time;

    /**
     * Arguments follow field order, city, cnt, pinyin, poi_jing, poi_wei, creat_time. Because all
     * six are Strings, swapping two of them compiles without error.
     */
    public CityRecord(String city, String cnt, String pinyin, String poi_jing, String poi_wei, String creat_time) {
        this.city = city;
        this.cnt = cnt;
        this.pinyin = pinyin;
        this.poi_jing = poi_jing;
        this.poi_wei = poi_wei;
        this.creat_time = creat_time;
    }

    public String getCity() {
        return city;
    }

    public String getCnt() {
        return cnt;
    }

    public String getCreat_time() {
        return creat_time;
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

    public void setCreat_time(String creat_time) {
        this.creat_time = creat_time;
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
     * Every field, creat_time included, is printed in quotes, so a null value shows as 'null'.
     */
    @Override
    public String toString() {
        return "CityRecord{" +
                "city='" + city + '\'' +
                ", cnt='" + cnt + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", poi_jing='" + poi_jing + '\'' +
                ", poi_wei='" + poi_wei + '\'' +
                ", creat_time='" + creat_time + '\'' +
                '}';
    }

    /**
     * Leaves all six fields null for filling through the setters.
     */
    public CityRecord() {
    }
}
