/*
 * Holds one saved route as eight strings: a start name with its poi_jing and poi_wei values, the
 * same three for the end, and creat_time and creat_tag. It has no toString, so printing shows only
 * the default identity form.
 */
package com.solbelio.chargingpilesdk.model.entity.table;

public class RouteRecord {
    /**
     * These fields have package access, so classes in this package can read or write them
     * directly, bypassing the setters.
     */
    String start_name;
    String start_poi_jing;
    String start_poi_wei;
    String end_name;
    String end_poi_jing;
    String end_poi_wei;

    /**
     * Leaves every field null until set, creat_time and creat_tag included.
     */
    public RouteRecord() {
    }

    /**
     * These two are fields like the rest even though they are declared after the no-arg
     * constructor; their position has no effect.
     */
    String creat_time;
    String creat_tag;

    public String getCreat_tag() {
        return creat_tag;
    }

    public String getCreat_time() {
        return creat_time;
    }

    public String getEnd_name() {
        return end_name;
    }

    public String getEnd_poi_jing() {
        return end_poi_jing;
    }

    public String getEnd_poi_wei() {
        return end_poi_wei;
    }

    public String getStart_name() {
        return start_name;
    }

    public String getStart_poi_jing() {
        return start_poi_jing;
    }

    public String getStart_poi_wei() {
        return start_poi_wei;
    }

    public void setCreat_tag(String creat_tag) {
        this.creat_tag = creat_tag;
    }

    public void setCreat_time(String creat_time) {
        this.creat_time = creat_time;
    }

    public void setEnd_name(String end_name) {
        this.end_name = end_name;
    }

    public void setEnd_poi_jing(String end_poi_jing) {
        this.end_poi_jing = end_poi_jing;
    }

    public void setEnd_poi_wei(String end_poi_wei) {
        this.end_poi_wei = end_poi_wei;
    }

    public void setStart_name(String start_name) {
        this.start_name = start_name;
    }

    public void setStart_poi_jing(String start_poi_jing) {
        this.start_poi_jing = start_poi_jing;
    }

    public void setStart_poi_wei(String start_poi_wei) {
        this.start_poi_wei = start_poi_wei;
    }


    /**
     * Argument order is start name, start poi_jing, start poi_wei, end name, end poi_jing, end
     * poi_wei, creat_time, creat_tag. All are Strings, so a swapped pair still compiles.
     */
    public RouteRecord(String start_name, String start_poi_jing, String start_poi_wei, String end_name, String end_poi_jing, String end_poi_wei, String creat_time, String creat_tag) {
        this.start_name = start_name;
        this.start_poi_jing = start_poi_jing;
        this.start_poi_wei = start_poi_wei;
        this.end_name = end_name;
        this.end_poi_jing = end_poi_jing;
        this.end_poi_wei = end_poi_wei;
        this.creat_time = creat_time;
        this.creat_tag = creat_tag;
    }
}
