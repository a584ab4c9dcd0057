/*
 * Presenter for a single-comment screen that loads one comment, submits a new comment and sends a
 * like. Loading and submitting go through CommentRepository, bound to the view's lifecycle
 * subject, and branch on reply code "01". Liking takes another path: SidManager supplies a sid and
 * token to LikeCallback, which calls addAgree on the API service directly. On success,
 * LikeObserver updates the passed icon and count views and the CommentBean in place.
 */
package com.solbelio.chargingpilesdk.presenter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.mvp.view.CommentView;
import com.solbelio.chargingpilesdk.model.entity.bean.CommentBean;
import com.solbelio.chargingpilesdk.model.entity.res.CommentSuccessResult;
import com.solbelio.chargingpilesdk.model.entity.res.CommonResult;
import com.solbelio.chargingpilesdk.model.entity.res.SidAndTokenResult;
import com.solbelio.chargingpilesdk.repository.CommentRepository;
import com.solbelio.chargingpilesdk.util.ApiClient;
import com.solbelio.chargingpilesdk.util.HttpResultObserver;
import com.solbelio.chargingpilesdk.util.SidManager;
import com.solbelio.chargingpilesdk.util.SidManager.SidCallback;
import com.solbelio.chargingpilesdk.util.ToastUtils;
import com.solbelio.chargingpilesdk.util.ZhanApi;
import com.solbelio.chargingpilesdk.view.activity.base.BaseActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class SingleCommentPresenter extends BasePresenter<CommentView> {

    private CommentRepository commentModel;
    /**
     * LikeObserver reads this to resolve the blue text colour.
     */
    Activity activity;

    public SingleCommentPresenter(CommentView view, BaseActivity activity) {
        super(view, activity);

        this.activity = activity;
        this.commentModel = CommentRepository.getInstance();
    }

    public void loadComment(String commentId){
        if (view != null) {
            commentModel.getCommentDetail(commentId, new HttpResultObserver<CommentBean>() {
                @Override
                public void onSuccess(String code, String message, CommentBean commentBean) {
                    // Only codes "01" and "02" update the view; any other reply code is ignored,
                    // and the screen stays as it was.
                    if ("01".equals(code)){
                        view.showComment(commentBean);
                    }else if ("02".equals(code)){
                        view.showCommentError(message);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    view.showCommentError(msg);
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
                    if ("01".equals(code)){
                        // On "01" the view gets showCommentEmpty; any other code only shows the
                        // server message as a toast.
                        view.showCommentEmpty();
                    }else{
                        ToastUtils.showToast(message);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    LogUtils.e(msg);
                    ToastUtils.showToast(msg);
                }
            }, view.getLifeSubject());
        }
    }

    /**
     * 点赞
     */
    public void likeComment(ImageView likeIcon, TextView likeCount, CommentBean commentBean){
        if (view != null) {
            ZhanApi zhanApi = ApiClient.getApiService();
            // The like request itself is sent from LikeCallback.onSidResult once SidManager
            // delivers a sid and token.
            SidManager.obtainSid(activity, new LikeCallback(this, zhanApi, commentBean, likeIcon, likeCount));
        }
    }

    /**
     * Carries the comment and the views passed to likeComment through to the sid callback, so that
     * the result handler updates exactly those views.
     */
    class LikeCallback implements SidCallback {

        final SingleCommentPresenter presenter;
        final ZhanApi zhanApi;
        final CommentBean commentBean;
        final ImageView likeIcon;
        final TextView likeCount;

        LikeCallback(SingleCommentPresenter presenter, ZhanApi zhanApi, CommentBean commentBean, ImageView likeIcon, TextView likeCount) {
            this.presenter = presenter;
            this.zhanApi = zhanApi;
            this.commentBean = commentBean;
            this.likeIcon = likeIcon;
            this.likeCount = likeCount;

        }

        @Override
        public void onSidResult(SidAndTokenResult sidAndTokenResult) {
            // Sends the like on the io thread with the fresh sid, the token and the comment id;
            // the reply is handled on the main thread, where the views may be changed.
            zhanApi.addAgree(sidAndTokenResult.getRspBody().getSid(),sidAndTokenResult.getRspBody().getToken(),commentBean.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LikeObserver(this));
        }

        /**
         * Inner class of LikeCallback that reaches the views, the bean and the presenter through
         * the stored likeCallback reference.
         */
        class LikeObserver implements Observer<CommonResult> {

            final LikeCallback likeCallback;

            LikeObserver(LikeCallback likeCallback) {
                this.likeCallback = likeCallback;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonResult commonResult) {
                if ("01".equals(commonResult.getRtnCode())){
                    likeCallback.likeIcon.setImageResource(R.drawable.evsdk_icon_agreed);
                    // The new count is the stored agree_num plus one, as text, so "12" becomes
                    // "13"; agree_num must hold a plain integer, or parseInt throws
                    // NumberFormatException.
                    String count = (Integer.parseInt(likeCallback.commentBean .getAgree_num()) + 1) +"";
                    likeCallback.likeCount.setText(count);
                    likeCallback.likeCount.setTextColor(likeCallback.presenter.activity.getResources().getColor(R.color.evsdk_color_blue));
                    // Writing back the liked flag and the new count keeps the bean in step with
                    // what the views now show.
                    likeCallback.commentBean.setLike(true);
                    likeCallback.commentBean.setAgree_num(count);
                }else {
                    ToastUtils.showToast(commonResult.getRtnMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are logged and shown as a toast, and the views stay unchanged.
                LogUtils.e(e.getMessage());
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        }
    }

}
