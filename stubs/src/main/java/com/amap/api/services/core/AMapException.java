package com.amap.api.services.core;

/**
 * Stand-in for AMap's search AMapException (the AMap SDK is not served): holds the result code
 * the searches report; the stand-in's searches always report CODE_AMAP_SUCCESS.
 */
public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;

    public AMapException(String message) {
        super(message);
    }
}
