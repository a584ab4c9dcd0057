/*
 * Carries one string id, comment_id, through a getter and setter; it starts null and nothing
 * checks what is stored.
 */
package com.solbelio.chargingpilesdk.model.entity.res;

public class CommentSuccessResult {

    String comment_id;

    public String getCommentid() {
        return comment_id;
    }

    public void setCommentid(String comment_id) {
        this.comment_id = comment_id;
    }
}
