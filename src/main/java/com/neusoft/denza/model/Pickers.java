/*
 * Pairs the text a picker shows with the id it stands for; both are fixed at construction.
 */
package com.neusoft.denza.model;

/**
 * 滚动选择器条目
 */
public class Pickers {
    private String showConetnt;//显示的文字
    private String showId;//对应的id

    public Pickers(String showConetnt, String showId) {
        this.showConetnt = showConetnt;
        this.showId = showId;
    }

    public String getShowConetnt() {
        return showConetnt;
    }

    public String getShowId() {
        return showId;
    }
}
