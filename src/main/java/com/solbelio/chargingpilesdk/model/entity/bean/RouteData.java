/*
 * Describes a route by a start and an end, each given as a name plus poi_jing and poi_wei strings.
 * The six-argument constructor is the only way to create one, and it fills every field at once.
 * The order is start name, start poi_jing, start poi_wei, end name, end poi_jing, end poi_wei, and
 * setters can change any value later. Being Serializable, an instance can be written with Java
 * serialization, and toString prints all six values.
 */
package com.solbelio.chargingpilesdk.model.entity.bean;

import java.io.Serializable;

public class RouteData implements Serializable {
    private String start_name;
    private String start_poi_jing;
    private String start_poi_wei;
    private String end_name;
    private String end_poi_jing;
    private String end_poi_wei;

    /**
     * The arguments are positional and all of type String, so swapping poi_jing with poi_wei, or
     * start with end, compiles without error. Check the order at each call site, since nothing
     * here validates or rejects null.
     */
    public RouteData(String start_name, String start_poi_jing, String start_poi_wei, String end_name, String end_poi_jing, String end_poi_wei) {
        this.start_name = start_name;
        this.start_poi_jing = start_poi_jing;
        this.start_poi_wei = start_poi_wei;
        this.end_name = end_name;
        this.end_poi_jing = end_poi_jing;
        this.end_poi_wei = end_poi_wei;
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

    @Override
    public String toString() {
        return "RouteData{" +
                "start_name='" + start_name + '\'' +
                ", start_poi_jing='" + start_poi_jing + '\'' +
                ", start_poi_wei='" + start_poi_wei + '\'' +
                ", end_name='" + end_name + '\'' +
                ", end_poi_jing='" + end_poi_jing + '\'' +
                ", end_poi_wei='" + end_poi_wei + '\'' +
                '}';
    }
}
