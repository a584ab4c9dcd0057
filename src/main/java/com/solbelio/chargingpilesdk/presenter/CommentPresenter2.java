/*
 * Loads the replies to a comment and submits new comments for a ReplyView, each through
 * CommentRepository with the view's life subject. Replies reach the view only with code "01". Any
 * other code, and any failure, leaves the view untouched.
 */
package com.solbelio.chargingpilesdk.presenter;

import com.solbelio.chargingpilesdk.model.entity.bean.ReplyCommentBean;
import com.solbelio.chargingpilesdk.model.entity.res.CommentSuccessResult;
import com.solbelio.chargingpilesdk.mvp.view.ReplyView;
import com.solbelio.chargingpilesdk.repository.CommentRepository;
import com.solbelio.chargingpilesdk.util.HttpResultObserver;
import com.solbelio.chargingpilesdk.util.ToastUtils;

import java.util.List;
import java.util.Map;

public class CommentPresenter2 extends BasePresenter<ReplyView> {
    private CommentRepository commentModel;

    public CommentPresenter2(ReplyView view) {
        super(view);
        commentModel = CommentRepository.getInstance();
    }

    /**
     * action and commentId are passed straight through, and rtnMsg travels with the list to
     * showReplies.
     */
    public void loadReplies(String action, String commentId){
        if (view != null){
            commentModel.getReplies(action, commentId, new HttpResultObserver<List<ReplyCommentBean>>() {
                @Override
                public void onSuccess(String rtnCode, String rtnMsg, List<ReplyCommentBean> data) {
                    if("01".equals(rtnCode)) {
                        view.showReplies(data, rtnMsg);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {

                }
            }, view.getLifeSubject());
        }
    }

    /**
     * A successful submission is signalled by calling showReplyEmpty on code "01". Other codes
     * show the message both in the view and as a toast, while a transport failure only updates the
     * view. params goes to the repository as given.
     */
    public void submitComment(Map<String, String> params){
        if (view != null){
            commentModel.submitComment(params, new HttpResultObserver<CommentSuccessResult>() {
                @Override
                public void onSuccess(String rtnCode, String rtnMsg, CommentSuccessResult data) {
                    if(!"01".equals(rtnCode)) {
                        view.showReplyError(rtnMsg);
                        ToastUtils.showToast(rtnMsg);
                    }else {
                        view.showReplyEmpty();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    view.showReplyError(errorMsg);
                }
            }, view.getLifeSubject());
        }
    }
}
