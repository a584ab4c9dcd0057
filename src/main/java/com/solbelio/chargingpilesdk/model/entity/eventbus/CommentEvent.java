/*
 * Carries a type string with one payload chosen by the constructor: a sub-comment, a reply bean,
 * or a comment_id paired with a reply position. Fields a constructor does not take stay null or 0.
 * Only replyCommentBean has a setter, so it is the one field that can be attached after
 * construction. A receiver tells the forms apart only through getType.
 */
package com.solbelio.chargingpilesdk.model.entity.eventbus;

import com.solbelio.chargingpilesdk.model.entity.bean.CommentBean;
import com.solbelio.chargingpilesdk.model.entity.bean.ReplyCommentBean;

public class CommentEvent {
    private String type;
    private ReplyCommentBean replyCommentBean;
    private CommentBean.SubcommentsBean subcommentsBean;
    private String comment_id;
    private int replyPosition;

    public CommentEvent(String type, CommentBean.SubcommentsBean subcommentsBean) {
        this.type = type;
        this.subcommentsBean = subcommentsBean;
    }

    public String getComment_id() {
        return comment_id;
    }

    public ReplyCommentBean getReplyCommentBean() {
        return replyCommentBean;
    }

    public int getReplyPosition() {
        return replyPosition;
    }

    public CommentBean.SubcommentsBean getSubcommentsBean() {
        return subcommentsBean;
    }

    public String getType() {
        return type;
    }

    /**
     * This setter lets a reply bean be added to an event built by one of the other constructors,
     * which leave the field null.
     */
    public void setReplyCommentBean(ReplyCommentBean replyCommentBean) {
        this.replyCommentBean = replyCommentBean;
    }

    public CommentEvent(String type, String comment_id, int replyPosition) {
        this.type = type;
        this.comment_id = comment_id;
        this.replyPosition = replyPosition;
    }

    public CommentEvent(String type, ReplyCommentBean replyCommentBean) {
        this.type = type;
        this.replyCommentBean = replyCommentBean;
    }
}
