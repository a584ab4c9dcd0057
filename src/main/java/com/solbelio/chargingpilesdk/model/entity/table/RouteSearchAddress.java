/*
 * Holds one searched place as five strings: search_name, search_address, search_poi_lon,
 * search_poi_lat and creat_time. It has plain getters and setters and no toString override.
 */
package com.solbelio.chargingpilesdk.model.entity.table;

public class RouteSearchAddress {
    private String search_name;
    private String search_address;
    /**
     * Values are stored as given, so coordinates stay text and any numeric use needs parsing by
     * the caller.
     */
    private String search_poi_lon;
    private String search_poi_lat;
    private String creat_time;

    public String getCreat_time() {
        return creat_time;
    }

    public String getSearch_address() {
        return search_address;
    }

    public String getSearch_name() {
        return search_name;
    }

    public String getSearch_poi_lat() {
        return search_poi_lat;
    }

    public String getSearch_poi_lon() {
        return search_poi_lon;
    }

    public void setCreat_time(String creat_time) {
        this.creat_time = creat_time;
    }

    public void setSearch_address(String search_address) {
        this.search_address = search_address;
    }

    public void setSearch_name(String search_name) {
        this.search_name = search_name;
    }

    public void setSearch_poi_lat(String search_poi_lat) {
        this.search_poi_lat = search_poi_lat;
    }

    public void setSearch_poi_lon(String search_poi_lon) {
        this.search_poi_lon = search_poi_lon;
    }

    /**
     * Arguments run name, address, lon, lat, time, with lon before lat. Because all are Strings, a
     * swapped pair compiles silently.
     */
    public RouteSearchAddress(String search_name, String search_address, String search_poi_lon, String search_poi_lat, String creat_time) {

        this.search_name = search_name;
        this.search_address = search_address;
        this.search_poi_lon = search_poi_lon;
        this.search_poi_lat = search_poi_lat;
        this.creat_time = creat_time;
    }
    /**
     * Leaves all five fields null for the setters to fill.
     */
    public RouteSearchAddress() {

    }
}
