/*
 * Read-only operator name for the filter screen; Serializable, so it fits in a Bundle.
 */
package com.solbelio.chargingpilesdk.model.entity.bean;

import java.io.Serializable;

/**
 * 筛选页可选的运营商
 */
public class ScreenOperatorBean implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
