/*
 * Holds one route result as a name, an address, and poi_jing and poi_wei strings. The only
 * constructor fills all four together, setters can change them afterwards, and toString prints all
 * four.
 */
package com.solbelio.chargingpilesdk.model.entity.bean;

public class RouteInfoBean {

    /**
     * 返回的导航信息
     */
    private String route_name;
    private String route_address;
    private String route_poi_jing;
    private String route_poi_wei;

    /**
     * The four parameters are Strings in the order name, address, poi_jing, poi_wei, so a call
     * with name and address swapped still compiles. Nothing is checked, so null values are kept
     * and later print as null in toString.
     */
    public RouteInfoBean(String route_name, String route_address, String route_poi_jing, String route_poi_wei) {
        this.route_name = route_name;
        this.route_address = route_address;
        this.route_poi_jing = route_poi_jing;
        this.route_poi_wei = route_poi_wei;
    }

    public String getRoute_address() {
        return route_address;
    }

    public String getRoute_name() {
        return route_name;
    }

    public String getRoute_poi_jing() {
        return route_poi_jing;
    }

    public String getRoute_poi_wei() {
        return route_poi_wei;
    }

    public void setRoute_address(String route_address) {
        this.route_address = route_address;
    }

    public void setRoute_name(String route_name) {
        this.route_name = route_name;
    }

    public void setRoute_poi_jing(String route_poi_jing) {
        this.route_poi_jing = route_poi_jing;
    }

    public void setRoute_poi_wei(String route_poi_wei) {
        this.route_poi_wei = route_poi_wei;
    }

    @Override
    public String toString() {
        return "RouteInfoBean{" +
            "route_name='" + route_name + '\'' +
            ", route_address='" + route_address + '\'' +
            ", route_poi_jing='" + route_poi_jing + '\'' +
            ", route_poi_wei='" + route_poi_wei + '\'' +
            '}';
    }
}
