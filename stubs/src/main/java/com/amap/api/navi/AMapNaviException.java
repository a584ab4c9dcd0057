package com.amap.api.navi;

/**
 * Stand-in for AMap's AMapNaviException (the AMap SDK is not served): a checked exception for a
 * navigation setting that cannot be applied (RouteOverLay.setWidth with a width that is not
 * positive).
 */
public class AMapNaviException extends Exception {

    public AMapNaviException(String message) {
        super(message);
    }
}
