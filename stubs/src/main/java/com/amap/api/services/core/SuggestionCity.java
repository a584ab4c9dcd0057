package com.amap.api.services.core;

/**
 * Stand-in for AMap's SuggestionCity (the AMap SDK is not served): a city where a keyword search
 * limited to another city would have found places.
 */
public class SuggestionCity {

    private final String cityName;

    public SuggestionCity(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }

    @Override
    public String toString() {
        return cityName;
    }
}
