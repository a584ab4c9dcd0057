/*
 * Declares three outcomes for loading one comment: the CommentBean, an error message, or an empty
 * state.
 */
package com.solbelio.chargingpilesdk.mvp.view;

import com.solbelio.chargingpilesdk.model.entity.bean.CommentBean;
import com.solbelio.chargingpilesdk.mvp.base.LifeSubjectHolder;

public interface CommentView extends LifeSubjectHolder{
    void showComment(CommentBean comment);
    void showCommentError(String errMsg);
    void showCommentEmpty();
}
