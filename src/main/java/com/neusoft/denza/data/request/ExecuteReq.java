/*
 * Adds two strings, execute and eventId, to RequestData; each has a plain getter and setter with
 * no validation, so null or empty values pass through unchanged.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

public class ExecuteReq extends RequestData {
    private String execute;
    private String eventId;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getExecute() {
        return execute;
    }

    public void setExecute(String execute) {
        this.execute = execute;
    }
}
