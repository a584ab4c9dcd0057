/*
 * Holds one home-page notice as three text fields (id, title, content), read only, with no
 * setters.
 */
package com.neusoft.denza.data.response;

/**
 * 首页系统通知（2029 的 notices 元素）。
 */
public class MainNoticeData {
    private String id;
    private String title;
    private String content;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
