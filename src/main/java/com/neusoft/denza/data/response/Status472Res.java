/*
 * Response holding two strings, controlID and eventId, beside the ResponseData fields; both fields
 * are package-private, so same-package code can also reach them directly.
 */
package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;

public class Status472Res extends ResponseData {
    String controlID;
    String eventId;

    public String getControlID() {
        return controlID;
    }

    public void setControlID(String controlID) {
        this.controlID = controlID;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
