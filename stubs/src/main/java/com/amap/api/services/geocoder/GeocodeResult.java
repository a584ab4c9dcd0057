package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap's GeocodeResult (the AMap SDK is not served). The app only implements the
 * callback that receives it and asks for no address-to-coordinate searches, so the stand-in never
 * makes one; it exists for OnGeocodeSearchListener's signature.
 */
public class GeocodeResult {

    GeocodeResult() {
    }
}
