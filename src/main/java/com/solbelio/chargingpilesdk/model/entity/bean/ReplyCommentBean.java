/*
 * Holds one comment record as thirty-one string fields and nothing else: no constructor beyond the
 * implicit one, no toString and no Serializable marker. Instances start with every field null and
 * are filled through the setters. Each setter stores its argument and each getter returns it
 * unchanged; nothing is trimmed, parsed, validated or defaulted, so callers must expect null or
 * empty text in any field.
 */
package com.solbelio.chargingpilesdk.model.entity.bean;

public class ReplyCommentBean {

    private String id;
    private String userid;
    private String zhanid;
    /**
     * isout and hascar are strings, not booleans. Call equals on the constant rather than on the
     * getter result, because a field that was never set is null and getIsout().equals(x) would
     * throw NullPointerException.
     */
    private String isout;
    private String theme;
    private String recommend;
    /**
     * addtime and paddtime are raw text, so sorting by them compares strings character by
     * character unless the caller parses them first. For example, "9" sorts after "10".
     */
    private String addtime;
    private String paddtime;
    /**
     * parentid and ancestorid are only stored. The class builds no reply tree and does not check
     * that they point to other records.
     */
    private String parentid;
    private String ancestorid;
    private String pcontent;
    private String puser;
    private String hascar;
    private String chexing;
    private String yichexing;
    private String xm;
    private String tel;
    private String xian;
    /**
     * If callers treat amount or praise as numbers they must parse them. Integer.parseInt throws
     * NumberFormatException on null, empty or non-numeric text, so each of those cases needs
     * handling.
     */
    private String amount;
    private String sex;
    private String modelid;
    /**
     * nickname and username are separate fields with no fallback between them. A null nickname
     * comes back as null, not replaced by username.
     */
    private String nickname;
    private String username;
    private String tag;
    private String content;
    private String star_level;
    /**
     * fileUrl and thumUrl are independent, so one can be set while the other is null.
     */
    private String fileUrl;
    private String thumUrl;
    private String userpic;
    private String praise;

    /**
     * zhanname sits apart from zhanid, and nothing keeps the two consistent. Setting one leaves
     * the other unchanged.
     */
    private String zhanname;

    public String getId() {
        return id;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getAmount() {
        return amount;
    }

    public String getAncestorid() {
        return ancestorid;
    }

    public String getChexing() {
        return chexing;
    }

    public String getContent() {
        return content;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getHascar() {
        return hascar;
    }

    public String getIsout() {
        return isout;
    }

    public String getModelid() {
        return modelid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPaddtime() {
        return paddtime;
    }

    public String getParentid() {
        return parentid;
    }

    public String getPcontent() {
        return pcontent;
    }

    public String getPraise() {
        return praise;
    }

    public String getPuser() {
        return puser;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getSex() {
        return sex;
    }

    public String getStar_level() {
        return star_level;
    }

    public String getTag() {
        return tag;
    }

    public String getTel() {
        return tel;
    }

    public String getTheme() {
        return theme;
    }

    public String getThumUrl() {
        return thumUrl;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getUserpic() {
        return userpic;
    }

    public String getXian() {
        return xian;
    }

    public String getXm() {
        return xm;
    }

    public String getYichexing() {
        return yichexing;
    }

    public String getZhanid() {
        return zhanid;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAncestorid(String ancestorid) {
        this.ancestorid = ancestorid;
    }

    public void setChexing(String chexing) {
        this.chexing = chexing;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setHascar(String hascar) {
        this.hascar = hascar;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsout(String isout) {
        this.isout = isout;
    }

    public void setModelid(String modelid) {
        this.modelid = modelid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPaddtime(String paddtime) {
        this.paddtime = paddtime;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public void setPcontent(String pcontent) {
        this.pcontent = pcontent;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public void setPuser(String puser) {
        this.puser = puser;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStar_level(String star_level) {
        this.star_level = star_level;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setThumUrl(String thumUrl) {
        this.thumUrl = thumUrl;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public void setXian(String xian) {
        this.xian = xian;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public void setYichexing(String yichexing) {
        this.yichexing = yichexing;
    }

    public void setZhanid(String zhanid) {
        this.zhanid = zhanid;
    }

    public String getZhanname() {
        return zhanname;
    }

    public void setZhanname(String zhanname) {
        this.zhanname = zhanname;
    }
}
