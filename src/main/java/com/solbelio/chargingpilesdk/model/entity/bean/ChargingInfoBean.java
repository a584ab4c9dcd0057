/*
 * Carries four string values about one charging pile, each stored and returned unchanged through
 * its setter and getter. toString prints all four of them.
 */
package com.solbelio.chargingpilesdk.model.entity.bean;

import java.io.Serializable;

public class ChargingInfoBean implements Serializable {

    private String group_id;
    private String eletype;
    private String type;
    private String pile_code;

    public String getEletype() {
        return eletype;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getPile_code() {
        return pile_code;
    }

    public String getType() {
        return type;
    }

    public void setEletype(String eletype) {
        this.eletype = eletype;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setPile_code(String pile_code) {
        this.pile_code = pile_code;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Builds the text by plain concatenation, so a field that was never set shows as the word null
     * inside the quotes, for example group_id='null'. Quotes inside a value are not escaped.
     */
    @Override
    public String toString() {
        return "ChargingInfoBean{" +
                "group_id='" + group_id + '\'' +
                ", eletype='" + eletype + '\'' +
                ", type='" + type + '\'' +
                ", pile_code='" + pile_code + '\'' +
                '}';
    }
}
