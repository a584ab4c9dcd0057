/*
 * Loads, submits and fetches single comments through the CommentRepository singleton and reports
 * the results to a CommentListView. Each method does nothing when the view is absent. Otherwise it
 * starts one request with view.getLifeSubject(), and its callback chooses between a view update
 * and a toast. submitComment does not fetch the new comment; loadCommentDetail is a separate call
 * that passes one CommentBean to showNewComment.
 */
package com.solbelio.chargingpilesdk.presenter;

import com.blankj.utilcode.util.LogUtils;
import com.solbelio.chargingpilesdk.mvp.view.CommentListView;
import com.solbelio.chargingpilesdk.model.entity.bean.CommentBean;
import com.solbelio.chargingpilesdk.model.entity.res.CommentSuccessResult;
import com.solbelio.chargingpilesdk.repository.CommentRepository;
import com.solbelio.chargingpilesdk.util.HttpResultObserver;
import com.solbelio.chargingpilesdk.util.ToastUtils;

import java.util.List;
import java.util.Map;

public class CommentListPresenter extends BasePresenter<CommentListView> {

    private CommentRepository commentModel;

    public CommentListPresenter(CommentListView view) {
        super(view);
        this.commentModel = CommentRepository.getInstance();
    }

    public void loadComments(String zhanId, String agreeType, int page) {
        if (view != null) {
            // page is not sent to the repository; it is only passed back to showComments together
            // with the results.
            commentModel.getComments(zhanId, agreeType, new HttpResultObserver<List<CommentBean>>() {
                @Override
                public void onSuccess(String rtnCode, String rtnMsg, List<CommentBean> extendData) {
                    view.showComments(extendData, page);
                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastUtils.showToast(msg);
                }
            }, view.getLifeSubject());
        }
    }

    /**
     * 提交评论
     * @param params
     */
    public void submitComment(Map<String, String> params){
        if (view != null){
            commentModel.submitComment(params, new HttpResultObserver<CommentSuccessResult>() {
                @Override
                public void onSuccess(String code, String message, CommentSuccessResult extendData) {
                    // Code "01" calls showCommentListEmpty and ignores the CommentSuccessResult.
                    // Any other code shows the server message as a toast, while a transport
                    // failure is only logged.
                    if ("01".equals(code)){
                        view.showCommentListEmpty();
                    }else{
                        ToastUtils.showToast(message);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    LogUtils.e(msg);
                }
            }, view.getLifeSubject());
        }
    }

    /**
     * 获取评论详情
     * @param commentId
     */
    public void loadCommentDetail(String commentId){
        if (view != null) {
            commentModel.getCommentById(commentId, new HttpResultObserver<CommentBean>() {
                @Override
                public void onSuccess(String code, String message, CommentBean extendData) {
                    // Same split as submitComment, except that both a non-"01" code and a
                    // transport failure end in a toast.
                    if ("01".equals(code)) {
                        view.showNewComment(extendData);
                    }else{
                        ToastUtils.showToast(message);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastUtils.showToast(msg);
                }
            }, view.getLifeSubject());
        }
    }
}
