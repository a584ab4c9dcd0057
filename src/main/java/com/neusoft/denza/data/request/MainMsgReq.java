/*
 * Home-screen notice query carrying only the user it asks for.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 首页系统通知查询（/message/getHomeNotice）。
 */
public class MainMsgReq extends RequestData {
    private String user;

    public void setUser(String user) {
        this.user = user;
    }
}
