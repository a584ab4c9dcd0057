/*
 * Adds a single type string to RequestData, read and written through one getter and setter pair.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

public class UcodeReq extends RequestData{

    String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
