/*
 * Appointment record from the server plus one mutable flag; Gson fills the text fields, which have
 * getters only, and the list toggles isOpen through setIsOpen to expand or collapse the row.
 */
package com.neusoft.denza.data.response;

/**
 * 一条预约记录（1022 的 record 元素）。isOpen is only the row's expanded state in the list.
 */
public class BookServiceRecord {
    private String id;
    private String dealer;//经销商
    private String date;
    private String time;
    private String type;//服务类型
    private String tel;
    private String remark;//备注
    private String picId;//照片 id，逗号分隔
    /**
     * Defaults to false, so a freshly built record starts collapsed unless the reply carries an
     * isOpen key.
     */
    private boolean isOpen;

    public String getId() {
        return id;
    }

    public String getDealer() {
        return dealer;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getTel() {
        return tel;
    }

    public String getRemark() {
        return remark;
    }

    public String getPicId() {
        return picId;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
