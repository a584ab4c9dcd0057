/*
 * Holds one posted entry as thirteen string fields, each stored and returned unchanged. The class
 * has no constructor of its own, no toString and no Serializable marker. Every field stays null
 * until its setter runs, and no getter substitutes a default, so callers must handle null in any
 * field.
 */
package com.solbelio.chargingpilesdk.model.entity.bean;

public class MySendBean {

    private String id;
    private String userid;
    private String zhanid;
    private String content;
    private String tag;
    /**
     * star_level is text, not a number. Any rating arithmetic needs the caller to parse it and to
     * decide what to do with null or empty values.
     */
    private String star_level;
    /**
     * fileUrl and thumUrl are set separately, so one may be present while the other is still null.
     */
    private String fileUrl;
    private String thumUrl;
    private String addtime;
    /**
     * parentid and ancestorid are plain strings. The class does not link entries to each other or
     * check that these ids refer to existing records.
     */
    private String parentid;
    private String ancestorid;

    private String nickname;
    private String zhanname;

    public String getZhanname() {
        return zhanname;
    }

    public void setZhanname(String zhanname) {
        this.zhanname = zhanname;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public String getStar_level() {
        return star_level;
    }

    public String getUserid() {
        return userid;
    }

    public String getZhanid() {
        return zhanid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setStar_level(String star_level) {
        this.star_level = star_level;

    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setZhanid(String zhanid) {
        this.zhanid = zhanid;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getAncestorid() {
        return ancestorid;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getParentid() {
        return parentid;
    }

    public String getThumUrl() {
        return thumUrl;
    }


    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setAncestorid(String ancestorid) {
        this.ancestorid = ancestorid;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public void setThumUrl(String thumUrl) {
        this.thumUrl = thumUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
