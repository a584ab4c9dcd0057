/*
 * Holds one notice. Only is_read and ischeck have setters, so they are the only fields that change
 * after the notice is built; the rest stay as received.
 */
package com.neusoft.denza.data.response;

/**
 * 一条通知（1012 的 notices 元素）。is_read "0" means unread; ischeck is only the
 * row's selection in edit mode.
 */
public class MsgInfo {
    private String id;
    private String title;
    private String content;
    private String dateTime;//列表显示的时间
    private String dateTimeDetail;//详情显示的时间
    private String is_read;//是否已读
    private String messageType;//消息类型
    /**
     * Not part of the received data: it starts false and tracks only whether the row is ticked in
     * edit mode.
     */
    private boolean ischeck;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDateTimeDetail() {
        return dateTimeDetail;
    }

    public String getIs_read() {
        return is_read;
    }

    /**
     * Lets a caller mark the notice read in place without fetching the list again.
     */
    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getMessageType() {
        return messageType;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
