/*
 * Carries one message whose meaning is given by the type string and whose data sits in whichever
 * optional fields the chosen constructor fills. The payload can be a comment, a sub-comment, a
 * view, a string, a position, a pair of coordinates, or one of three address or route objects.
 * Every constructor sets type, and fields it does not take stay null, 0 or 0.0. The class never
 * records which payload is present, so a receiver can only tell from getType which getter to read.
 * Every field also has a setter, so an event can be changed after it is built.
 */
package com.solbelio.chargingpilesdk.model.entity.eventbus;

import android.view.View;

import com.solbelio.chargingpilesdk.model.entity.bean.CommentBean;
import com.solbelio.chargingpilesdk.model.entity.bean.RouteInfoBean;
import com.solbelio.chargingpilesdk.model.entity.table.RouteSearchAddress;
import com.solbelio.chargingpilesdk.model.entity.table.SearchAddress;

public class BaseEvent {
    /**
     * This is the one field every constructor assigns, and no constructor checks it for null.
     */
    private String type;
    private CommentBean dataBean;
    private CommentBean.SubcommentsBean subcommentsBean;
    private View view;
    private String string;
    /**
     * Left at 0 by constructors that take no position, so an event without one also reports 0.
     */
    private int position;
    /**
     * Both coordinates default to 0.0 and are set only together, by the (type, poi_lon, poi_lat)
     * constructor, or one at a time by their setters.
     */
    private double poi_lon;
    private double poi_lat;
    private SearchAddress searchAddress;
    private RouteSearchAddress routeSearchAddress;
    private RouteInfoBean routeInfoBean;

    public BaseEvent(String type) {
        this.type = type;
    }

    public CommentBean getDataBean() {
        return dataBean;
    }

    public double getPoi_lat() {
        return poi_lat;
    }

    public double getPoi_lon() {
        return poi_lon;
    }

    public int getPosition() {
        return position;
    }

    public RouteInfoBean getRouteInfoBean() {
        return routeInfoBean;
    }

    public RouteSearchAddress getRouteSearchAddress() {
        return routeSearchAddress;
    }

    public SearchAddress getSearchAddress() {
        return searchAddress;
    }

    public String getString() {
        return string;
    }

    public CommentBean.SubcommentsBean getSubcommentsBean() {
        return subcommentsBean;
    }

    public String getType() {
        return type;
    }

    public View getView() {
        return view;
    }

    public void setDataBean(CommentBean dataBean) {
        this.dataBean = dataBean;
    }

    public void setPoi_lat(double poi_lat) {
        this.poi_lat = poi_lat;
    }

    public void setPoi_lon(double poi_lon) {
        this.poi_lon = poi_lon;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRouteInfoBean(RouteInfoBean routeInfoBean) {
        this.routeInfoBean = routeInfoBean;
    }

    public void setRouteSearchAddress(RouteSearchAddress routeSearchAddress) {
        this.routeSearchAddress = routeSearchAddress;
    }

    public void setSearchAddress(SearchAddress searchAddress) {
        this.searchAddress = searchAddress;
    }

    public void setString(String string) {
        this.string = string;
    }

    public void setSubcommentsBean(CommentBean.SubcommentsBean subcommentsBean) {
        this.subcommentsBean = subcommentsBean;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setView(View view) {

        this.view = view;
    }

    public BaseEvent(String type, String string) {
        this.type = type;
        this.string = string;
    }

    /**
     * Longitude comes first. new BaseEvent(t, 1.5, 2.5) stores poi_lon 1.5 and poi_lat 2.5, so
     * swapping the arguments silently swaps the coordinates.
     */
    public BaseEvent(String type, double poi_lon, double poi_lat) {
        this.type = type;
        this.poi_lon = poi_lon;
        this.poi_lat = poi_lat;
    }

    public BaseEvent(String type, CommentBean dataBean, View view) {
        this.type = type;
        this.dataBean = dataBean;
        this.view = view;
    }

    /**
     * Differs from the (type, SubcommentsBean, int) overload only in the static type of the second
     * argument, which decides the field that gets filled.
     */
    public BaseEvent(String type, CommentBean dataBean, int position) {
        this.type = type;
        this.dataBean = dataBean;
        this.position = position;
    }

    public BaseEvent(String type, CommentBean.SubcommentsBean subcommentsBean, int position) {
        this.type = type;
        this.subcommentsBean = subcommentsBean;
        this.position = position;
    }

    /**
     * Several two-argument constructors take a String type plus one object. A bare null as the
     * second argument matches more than one of them and will not compile without a cast.
     */
    public BaseEvent(String type, CommentBean dataBean) {
        this.type = type;
        this.dataBean = dataBean;
    }

    public BaseEvent(String type, RouteSearchAddress routeSearchAddress) {
        this.type = type;
        this.routeSearchAddress = routeSearchAddress;
    }

    public BaseEvent(String type, RouteInfoBean routeInfoBean) {
        this.type = type;
        this.routeInfoBean = routeInfoBean;
    }

    public BaseEvent(String type, SearchAddress searchAddress) {
        this.type = type;
        this.searchAddress = searchAddress;
    }

    public BaseEvent(String type, CommentBean.SubcommentsBean subcommentsBean) {
        this.type = type;
        this.subcommentsBean = subcommentsBean;
    }
}
