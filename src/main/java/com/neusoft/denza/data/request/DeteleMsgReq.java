package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除通知（/message/deleteNotice）。
 * The setter copies the list: callers clear theirs right after sending, before the body is serialised.
 */
public class DeteleMsgReq extends RequestData {
    private String user;
    private List<String> noticeIds;//通知 id

    public void setUser(String user) {
        this.user = user;
    }

    public void setNoticeIds(List<String> noticeIds) {
        this.noticeIds = noticeIds == null ? null : new ArrayList<String>(noticeIds);
    }
}
