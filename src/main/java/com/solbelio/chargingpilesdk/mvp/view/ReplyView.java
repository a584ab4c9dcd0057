/*
 * Declares callbacks for a reply list, given as ReplyCommentBean items with an upName string, or
 * for an empty or error state.
 */
package com.solbelio.chargingpilesdk.mvp.view;

import com.solbelio.chargingpilesdk.model.entity.bean.ReplyCommentBean;
import com.solbelio.chargingpilesdk.mvp.base.LifeSubjectHolder;

import java.util.List;

public interface ReplyView extends LifeSubjectHolder {
    void showReplies(List<ReplyCommentBean> replies,String upName);
    void showReplyEmpty();
    void showReplyError(String errMsg);
}
