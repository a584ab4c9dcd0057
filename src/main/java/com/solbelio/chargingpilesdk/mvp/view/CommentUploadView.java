/*
 * Declares callbacks for posting a comment: label choices, an uploading state, a picture list as
 * strings, and either an UploadPicBean result or an error message.
 */
package com.solbelio.chargingpilesdk.mvp.view;

import com.solbelio.chargingpilesdk.model.entity.bean.CommentLabelBean;
import com.solbelio.chargingpilesdk.model.entity.bean.UploadPicBean;
import com.solbelio.chargingpilesdk.mvp.base.LifeSubjectHolder;

import java.util.List;

public interface CommentUploadView extends LifeSubjectHolder {
    void showLabels(List<CommentLabelBean> labels);
    void showUploading();
    void showPicList(List<String> picList);
    void showUploadResult(UploadPicBean result);
    void showUploadError(String errMsg);
}
