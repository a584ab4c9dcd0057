/*
 * Read-only operator name and icon; being Serializable, it can be passed in an Intent or Bundle.
 */
package com.solbelio.chargingpilesdk.model.entity.bean;

import java.io.Serializable;

/**
 * 运营商图标与名称
 */
public class OperatorPicBean implements Serializable {

    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
