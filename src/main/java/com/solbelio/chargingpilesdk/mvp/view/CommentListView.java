/*
 * Declares callbacks for comments: a list of CommentBean with a separate total count, a single new
 * comment, or an empty state.
 */
package com.solbelio.chargingpilesdk.mvp.view;

import com.solbelio.chargingpilesdk.model.entity.bean.CommentBean;
import com.solbelio.chargingpilesdk.mvp.base.LifeSubjectHolder;

import java.util.List;

public interface CommentListView extends LifeSubjectHolder {
    void showComments(List<CommentBean> comments, int commentCount);
    void showNewComment(CommentBean newComment);
    void showCommentListEmpty();
}
