/*
 * Carries one station comment with its nested replies; star level, time and counts are text, while
 * the like flag is a boolean. Only agree_num and like have setters, so a view can update the like
 * state and its count in place without building a new bean.
 */
package com.solbelio.chargingpilesdk.model.entity.bean;

import java.util.List;

/**
 * 电站的一条评论及其回复：addtime 为秒级时间戳，commentsCount 为回复数，thumUrl/fileUrl 为图片路径
 */
public class CommentBean {

    private String id;
    private String userid;
    private String nickname;
    private String content;
    private String star_level;
    private String tag;
    /**
     * addtime counts seconds, so multiply by 1000 before passing it to java.util.Date or other
     * millisecond APIs.
     */
    private String addtime;
    private String agree_num;
    private String commentsCount;
    private String thumUrl;
    private String fileUrl;
    private boolean like;
    /**
     * This field has no initializer, so it stays null when the response carries no replies; check
     * it before iterating.
     */
    private List<SubcommentsBean> subcomments;

    public String getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String getStar_level() {
        return star_level;
    }

    public String getTag() {
        return tag;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getAgree_num() {
        return agree_num;
    }

    public void setAgree_num(String agree_num) {
        this.agree_num = agree_num;
    }

    public String getCommentsCount() {
        return commentsCount;
    }

    public String getThumUrl() {
        return thumUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public List<SubcommentsBean> getSubcomments() {
        return subcomments;
    }

    /**
     * 一条回复：child "1" 回复评论本身，"2" 回复另一条回复（pnickname 为被回复者）；ancestorid 为所属评论
     */
    public static class SubcommentsBean {

        private String id;
        private String userid;
        private String nickname;
        private String pnickname;
        /**
         * ancestorid points at the owning comment's id, so replies of either child type can be
         * grouped under one CommentBean.
         */
        private String ancestorid;
        /**
         * Compare child as text with equals, because its documented values are strings, not
         * numbers.
         */
        private String child;
        private String content;
        private String addtime;

        public String getId() {
            return id;
        }

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPnickname() {
            return pnickname;
        }

        public String getAncestorid() {
            return ancestorid;
        }

        public String getChild() {
            return child;
        }

        public String getContent() {
            return content;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
