/*
 * Drives a comment page: it loads comment labels, splits the chosen user type's label string into
 * items, uploads pictures, submits a comment and updates it. Label loading goes through the shared
 * StationRepository and the other requests go through CommentRepository. Each request is tied to
 * the view's life subject and starts only while a view is attached. Error handling differs by
 * call: uploads toast failures, submit and update toast both rejected codes and thrown errors, and
 * label loading ignores failures.
 */
package com.solbelio.chargingpilesdk.presenter;

import com.blankj.utilcode.util.LogUtils;
import com.solbelio.chargingpilesdk.model.entity.bean.CommentLabelBean;
import com.solbelio.chargingpilesdk.model.entity.bean.UploadPicBean;
import com.solbelio.chargingpilesdk.model.entity.res.CommentSuccessResult;
import com.solbelio.chargingpilesdk.model.entity.res.CommonResult;
import com.solbelio.chargingpilesdk.mvp.view.CommentUploadView;
import com.solbelio.chargingpilesdk.repository.CommentRepository;
import com.solbelio.chargingpilesdk.repository.StationRepository;
import com.solbelio.chargingpilesdk.util.HttpResultObserver;
import com.solbelio.chargingpilesdk.util.ToastUtils;
import com.solbelio.chargingpilesdk.view.activity.base.BaseActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Charging-station comment page presenter.
 */
public class CommentPresenter extends BasePresenter<CommentUploadView> {

    private StationRepository stationRepository;
    private CommentRepository commentRepository;

    public CommentPresenter(CommentUploadView commentUploadView, BaseActivity activity) {
        super(commentUploadView, activity);
        stationRepository = StationRepository.getInstance();
        commentRepository = CommentRepository.getInstance();
    }

    /**
     * userType is a 1-based index into labels, so it must lie between 1 and labels.size();
     * userType 2 picks labels.get(1).
     */
    public void selectLabel(int userType, List<CommentLabelBean> labels) {
        if (view != null) {
            // A null or empty label list shows nothing rather than reaching the index lookup.
            if (labels != null && labels.size() > 0) {
                CommentLabelBean bean = labels.get(userType - 1);
                String meg = bean.getMeg();
                // split drops trailing empty strings but keeps inner ones: "fast,quiet," gives
                // [fast, quiet], while "fast,,quiet" gives [fast, , quiet]. A meg without commas
                // gives a one-item list.
                String[] labelArr = meg.split(",");
                List<String> labelList = new ArrayList<>();
                for (int i = 0; i < labelArr.length; i++) {
                    labelList.add(labelArr[i]);
                }
                view.showPicList(labelList);
            }
        }
    }

    /**
     * Load comment label list.
     */
    public void loadCommentLabels() {
        if (view != null) {
            // The labels are shown whatever rtnCode the server returns, and a failure leaves the
            // view unchanged.
            stationRepository.getCommentLabels(new HttpResultObserver<List<CommentLabelBean>>() {
                @Override
                public void onSuccess(String rtnCode, String rtnMsg, List<CommentLabelBean> responseData) {
                    view.showLabels(responseData);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                }
            }, view.getLifeSubject());
        }
    }

    /**
     * Upload pictures.
     */
    public void uploadPic(Map<String, String> body) {
        if (view != null) {
            commentRepository.uploadCommentPic(body, new HttpResultObserver<UploadPicBean>() {
                @Override
                public void onSuccess(String rtnCode, String rtnMsg, UploadPicBean responseData) {
                    // The upload result goes to the view without any check of rtnCode.
                    view.showUploadResult(responseData);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    LogUtils.e(errorMsg);
                    ToastUtils.showToast(errorMsg);
                }
            }, view.getLifeSubject());
        }
    }

    /**
     * Submit the comment.
     */
    public void submitComment(Map<String, String> body) {
        if (view != null) {
            // This observer overrides onSubscribe, onError and onComplete without calling super,
            // so whatever HttpResultObserver does in those methods does not run for this request.
            // Thrown errors are logged and toasted here instead.
            commentRepository.submitComment(body, new HttpResultObserver<CommentSuccessResult>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(String rtnCode, String rtnMsg, CommentSuccessResult successResult) {
                    if ("01".equals(rtnCode)) {
                        // On code "01" the comment id from the result is handed to
                        // view.showUploadError; any other code shows rtnMsg as a toast.
                        view.showUploadError(successResult.getCommentid());
                    } else {
                        ToastUtils.showToast(rtnMsg);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.e(e.getMessage());
                    ToastUtils.showToast(e.getMessage());
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                }
            }, view.getLifeSubject());
        }
    }

    /**
     * Update the comment.
     */
    public void submitCommentResult(Map<String, String> body) {
        if (view != null) {
            // A plain Observer is used here, so onNext receives the whole CommonResult and reads
            // rtnCode and rtnMsg from it directly rather than through onSuccess.
            commentRepository.updateComment(body, new Observer<CommonResult>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(CommonResult commonResult) {
                    if ("01".equals(commonResult.getRtnCode())) {
                        // For example, a result with code "01" calls showUploading, while code
                        // "02" toasts its message.
                        view.showUploading();
                    } else {
                        ToastUtils.showToast(commonResult.getRtnMsg());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.e(e.getMessage());
                    ToastUtils.showToast(e.getMessage());
                }

                @Override
                public void onComplete() {
                }
            }, view.getLifeSubject());
        }
    }
}
