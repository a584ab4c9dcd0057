/*
 * Holds one searched place as five strings: search_name, search_address, search_poi_lon,
 * search_poi_lat and creat_time. It has the same shape as RouteSearchAddress but adds a toString.
 */
package com.solbelio.chargingpilesdk.model.entity.table;

public class SearchAddress {
    private String search_name;
    private String search_address;
    private String search_poi_lon;
    private String search_poi_lat;
    private String creat_time;

    /**
     * Arguments follow field order with lon before lat. All are Strings, so a swapped pair
     * compiles.
     */
    public SearchAddress(String search_name, String search_address, String search_poi_lon, String search_poi_lat, String creat_time) {

        this.search_name = search_name;
        this.search_address = search_address;
        this.search_poi_lon = search_poi_lon;
        this.search_poi_lat = search_poi_lat;
        this.creat_time = creat_time;

    }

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
     * creat_time is left out, so two records that differ only in creation time print identically.
     * For example, name a, address b, lon 1 and lat 2 give SearchAddress{search_name='a',
     * search_address='b', search_poi_lon='1', search_poi_lat='2'}.
     */
    @Override
    public String toString() {
        return "SearchAddress{" +
                "search_name='" + search_name + '\'' +
                ", search_address='" + search_address + '\'' +
                ", search_poi_lon='" + search_poi_lon + '\'' +
                ", search_poi_lat='" + search_poi_lat + '\'' +
                '}';
    }

    /**
     * Leaves all five fields null.
     */
    public SearchAddress() {

    }
}
