package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 通知列表查询（/message/getNotice）。
 * limitIndex is the id the page starts from; type filters by message type and stays null when not set.
 */
public class MsgNoticeReq extends RequestData {
    private String user;
    private int limit;
    private String limitIndex;
    private int page;
    private String type;

    public void setUser(String user) {
        this.user = user;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setLimitIndex(String limitIndex) {
        this.limitIndex = limitIndex;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setType(String type) {
        this.type = type;
    }
}
