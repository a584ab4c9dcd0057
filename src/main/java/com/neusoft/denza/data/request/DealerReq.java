/*
 * Dealer search filter of province, city, district and keyword, all strings set independently; any
 * field left unset stays null rather than the empty string.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 经销商查询（/message/dealer），省/市/区为空串时不过滤，key 为搜索关键字。
 */
public class DealerReq extends RequestData {
    private String pname;//省
    private String cname;//市
    private String dname;//区
    private String key;//关键字

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
