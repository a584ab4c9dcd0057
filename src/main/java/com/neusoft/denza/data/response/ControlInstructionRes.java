package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;

/**
 * 车控指令下发（2002）。ParseControl keeps the whole rspBody as JSON text in body.
 */
public class ControlInstructionRes extends ResponseData {
    private String body;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
