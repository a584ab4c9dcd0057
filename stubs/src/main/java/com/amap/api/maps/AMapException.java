package com.amap.api.maps;

/**
 * Stand-in for AMap's map AMapException (the AMap SDK is not served): a checked exception with a
 * message, thrown by AMapUtils.openAMapDrivingRoute when the route cannot be handed over.
 */
public class AMapException extends Exception {

    public AMapException(String message) {
        super(message);
    }
}
