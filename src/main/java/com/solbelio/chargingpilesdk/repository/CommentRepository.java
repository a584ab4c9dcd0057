/*
 * Forwards comment-related requests to the server: uploading a picture, posting, updating and
 * reading comments, listing replies and listing the user's own comments. Each method makes one
 * call on ApiClient.getApiService() and passes it, with the caller's observer and LifeCycleEvent
 * subject, to ApiClient.subscribeUntilDestroy. Nothing is returned or stored, and results arrive
 * only through the observer.
 */
package com.solbelio.chargingpilesdk.repository;

import com.solbelio.chargingpilesdk.model.entity.bean.CommentBean;
import com.solbelio.chargingpilesdk.model.entity.bean.MySendBean;
import com.solbelio.chargingpilesdk.model.entity.bean.ReplyCommentBean;
import com.solbelio.chargingpilesdk.model.entity.bean.UploadPicBean;
import com.solbelio.chargingpilesdk.model.entity.res.CommentSuccessResult;
import com.solbelio.chargingpilesdk.model.entity.res.CommonResult;
import com.solbelio.chargingpilesdk.util.ApiClient;
import com.solbelio.chargingpilesdk.util.HttpResultObserver;
import com.solbelio.chargingpilesdk.util.LifeCycleEvent;

import io.reactivex.Observer;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.Map;

public class CommentRepository {

    /**
     * Holder is initialised only on the first getInstance call, which gives one lazily created
     * instance.
     */
    private static class Holder {
        private static final CommentRepository instance = new CommentRepository();
    }

    public static CommentRepository getInstance() {
        return Holder.instance;
    }

    /**
     * 上传图片
     */
    public void uploadCommentPic(Map<String, String> params, HttpResultObserver<UploadPicBean> listener,PublishSubject<LifeCycleEvent> lifecycle){
        // The params map goes to the service unchanged, so the keys it must contain are set by the
        // service interface, not here.
        ApiClient.subscribeUntilDestroy(ApiClient.getApiService().uploadPic(params), listener, lifecycle);
    }

    /**
     * 发表评论
     */
    public void submitComment(Map<String, String> params, HttpResultObserver<CommentSuccessResult> listener, PublishSubject<LifeCycleEvent> lifecycle){
        ApiClient.subscribeUntilDestroy(ApiClient.getApiService().submitComment(params), listener, lifecycle);
    }

    /**
     * 获取评论列表
     */
    public void getComments(String zhan_id, String pageNumber, HttpResultObserver<List<CommentBean>> listener, PublishSubject<LifeCycleEvent> lifecycle){
        // zhan_id and pageNumber are passed through as the given strings, and paging rules such as
        // the first page number belong to the server.
        ApiClient.subscribeUntilDestroy(ApiClient.getApiService().getComments(zhan_id, pageNumber), listener, lifecycle);
    }

    /**
     * 获取指定评论信息
     */
    public void getCommentById(String commentId, HttpResultObserver<CommentBean> listener, PublishSubject<LifeCycleEvent> lifecycle){
        ApiClient.subscribeUntilDestroy(ApiClient.getApiService().getCommentById(commentId), listener, lifecycle);
    }

    /**
     * 更新评论
     */
    public void updateComment(Map<String, String> params, Observer<CommonResult> listener, PublishSubject<LifeCycleEvent> lifecycle){
        // Takes a plain Observer of CommonResult, so the caller gets the whole response object
        // instead of an HttpResultObserver callback.
        ApiClient.subscribeUntilDestroy(ApiClient.getApiService().updateComment(params), listener, lifecycle);
    }

    /**
     * 获取评论回复列表
     */
    public void getReplies(String commentId, String pageNumber, HttpResultObserver<List<ReplyCommentBean>> listener, PublishSubject<LifeCycleEvent> lifecycle){
        ApiClient.subscribeUntilDestroy(ApiClient.getApiService().getReplyComments(commentId,pageNumber), listener, lifecycle);
    }

    /**
     * 获取评论详细信息
     */
    public void getCommentDetail(String openId, HttpResultObserver<CommentBean> listener, PublishSubject<LifeCycleEvent> lifecycle){
        // Sends only the openId; no comment id is part of this request.
        ApiClient.subscribeUntilDestroy(ApiClient.getApiService().getCommentDetail(openId), listener, lifecycle);
    }

    /**
     * 获取个人发布的评论
     */
    public void getMySentComments(String openId, String pageNumber, HttpResultObserver<List<MySendBean>> listener, PublishSubject<LifeCycleEvent> lifecycle){
        // Pages through the user's own comments by openId, and each item comes back as a
        // MySendBean rather than a CommentBean.
        ApiClient.subscribeUntilDestroy(ApiClient.getApiService().getMySendList(openId,pageNumber), listener, lifecycle);
    }
}
