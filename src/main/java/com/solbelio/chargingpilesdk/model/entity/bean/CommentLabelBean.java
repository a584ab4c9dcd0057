/*
 * Label text for one star level, split on commas by its reader.
 */
package com.solbelio.chargingpilesdk.model.entity.bean;

import java.io.Serializable;

/**
 * 某个星级可选的评价标签：meg 为逗号分隔的标签
 */
public class CommentLabelBean implements Serializable {

    private String meg;

    public String getMeg() {
        return meg;
    }
}
