/*
 * Read-mark request naming the user and one notice id, so each request marks exactly one notice.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 标记通知已读（/message/viewNotice）。
 */
public class MsgNoticeLookReq extends RequestData {
    private String user;
    private String noticeId;

    public void setUser(String user) {
        this.user = user;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }
}
