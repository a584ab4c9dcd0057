/*
 * Adds a user string and a noticeId string to RequestData; both start null and are stored exactly
 * as given by their setters, with no checks.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

public class MainMsgFeedbReq extends RequestData
{
    private String user;
    private String noticeId;

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
