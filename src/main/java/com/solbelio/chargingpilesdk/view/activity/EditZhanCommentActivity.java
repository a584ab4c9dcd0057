/*
 * Screen for reviewing a charging station, identified by zhanId with an optional orderId from the
 * intent, with a star rating, a label delivered by an EventBus event, free text and photos. The
 * rating, text, label and photo-result handlers each recompute whether the toolbar submit text is
 * enabled, and they share commentText, starLevel, tag and photoPaths. Submitting with photos first
 * uploads them as Base64 through CommentPresenter, and showUploadResult then continues to
 * submitCommentWithPic, which fetches a sid and token before posting the comment. showUploadError
 * receives a commit id and either closes the page or sends the rating and label for it.
 */
package com.solbelio.chargingpilesdk.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.search.adapter.CommentLabelAdapter;
import com.solbelio.chargingpilesdk.search.adapter.PhotoAdapter;
import com.solbelio.chargingpilesdk.mvp.view.CommentUploadView;
import com.solbelio.chargingpilesdk.model.entity.bean.CommentLabelBean;
import com.solbelio.chargingpilesdk.model.entity.bean.UploadPicBean;
import com.solbelio.chargingpilesdk.model.entity.eventbus.BaseEvent;
import com.solbelio.chargingpilesdk.model.entity.res.SidAndTokenResult;
import com.solbelio.chargingpilesdk.other.photopicker.model.PhotoPicker;
import com.solbelio.chargingpilesdk.other.photopicker.model.PhotoPreview;
import com.solbelio.chargingpilesdk.presenter.CommentPresenter;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.util.BitmapUtil;
import com.solbelio.chargingpilesdk.util.ImageUtils2;
import com.solbelio.chargingpilesdk.util.ToastUtils;
import com.solbelio.chargingpilesdk.util.SidManager;
import com.solbelio.chargingpilesdk.view.activity.base.ToolbarBaseActivity;
import com.solbelio.chargingpilesdk.widget.RatingBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class EditZhanCommentActivity extends ToolbarBaseActivity implements CommentUploadView {

    TextView gradeText;
    RatingBarView ratingBar;
    RecyclerView labelList;
    EditText commentEdit;
    RecyclerView picList;

    private CommentPresenter presenter;

    /**
     * Label definitions passed to presenter.selectLabel when the rating changes. They come from
     * the disk cache or from showLabels, and stay null if neither has supplied them.
     */
    private List<CommentLabelBean> labels;

    //评论内容
    private String commentText = "";
    //星级
    private int starLevel = 0;

    /**
     * Local paths of the chosen photos, replaced as a whole on picker results and read by the
     * photo grid, the submit rules and uploadPhotos.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private CommentLabelAdapter labelAdapter;
    private PhotoAdapter photoAdapter;
    /**
     * Label string from the last event_comment_label event; null or empty means no label, which
     * blocks submit whenever a rating is set.
     */
    private String tag;

    /**
     * Both come from intent extras; a null orderId leaves order_id out of both requests and makes
     * exitPage post a refresh event.
     */
    private String zhanId;
    private String orderId;


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_edit_zhan_comment);
    }

    @Override
    protected void initView() {
        setCenterTitle(getString(R.string.evsdk_edit_comment));
        setRightText(getString(R.string.evsdk_edit_submit));
        ratingBar = (RatingBarView) findViewById(R.id.evsdk_ratingbar);
        gradeText = (TextView) findViewById(R.id.evsdk_tv_grade);
        labelList = (RecyclerView) findViewById(R.id.evsdk_rv);
        picList = (RecyclerView) findViewById(R.id.evsdk_rv_pic);
        commentEdit = (EditText) findViewById(R.id.evsdk_et_comment);
        // Submit starts disabled until one of the listeners finds enough input.
        setSubmitEnabled(false);
    }


    @Override
    protected void obtainData() {
        // Registered here and unregistered in onDestroy so that handleEvent receives label
        // selections.
        EventBusUtil.register(this);

        presenter = new CommentPresenter(this, this);

        zhanId = getIntent().getStringExtra("zhan_id");
        orderId = getIntent().getStringExtra("order_id");

        // Only a cache miss or an expired entry leaves labels null and triggers a fetch through
        // the presenter; showLabels is where a fetched list is stored.
        loadCachedLabels();
        if (labels == null) {
            presenter.loadCommentLabels();
        }

        // initEvent attaches the click listener to this adapter and calls the presenter, so
        // obtainData must run before initEvent.
        photoAdapter = new PhotoAdapter(this, photoPaths, 1);
        picList.setLayoutManager(new GridLayoutManager(this, 4));
        picList.setAdapter(photoAdapter);
    }

    /**
     * 加载本地保存的标签评论数据
     */
    private void loadCachedLabels() {
        // Casts back the list stored by showLabels under the same key; returns null when nothing
        // valid is cached.
        labels = (ArrayList<CommentLabelBean>) CacheDiskUtils.getInstance().getSerializable("comment_label");
    }


    @Override
    protected void initEvent() {
        ratingBar.setOnRatingListener(new RatingBarView.OnRatingListener() {
            @Override
            public void onRating(Object sender, int grate) {
                // A rating of 0 is ignored, so once set, starLevel never returns to 0. Example: 4
                // stars shows "4.0分" and asks the presenter to select labels for 4.
                if (grate != 0) {
                    starLevel = grate;

                    gradeText.setText(grate + ".0分");
                    presenter.selectLabel(grate, labels);

                    // With blank text, submit needs a label or a photo; otherwise the text rules
                    // in refreshSubmitState apply.
                    if (StringUtils.isTrimEmpty(commentText) || StringUtils.isSpace(commentText)) {
                        setSubmitEnabled(!StringUtils.isEmpty(tag) || photoPaths.size() > 0);
                    } else {
                        refreshSubmitState();
                    }
                }
            }
        });

        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                commentText = s.toString();

                // Non-blank text defers to refreshSubmitState. Blank text allows submit only with
                // both a rating and a label, or with at least one photo.
                if (!StringUtils.isTrimEmpty(commentText) && !StringUtils.isSpace(commentText)) {
                    LogUtils.e("111");
                    refreshSubmitState();
                } else {
                    // 判断非星级和标签有数据
                    if (starLevel != 0 && !StringUtils.isEmpty(tag)) {
                        LogUtils.e("444");
                        setSubmitEnabled(true);
                    } else if (photoPaths.size() > 0) {
                        // 判断否图片有数据
                        LogUtils.e("222");
                        setSubmitEnabled(true);
                    } else {
                        LogUtils.e("333");
                        setSubmitEnabled(false);
                    }
                }
            }
        });

        // Without a connection only a toast is shown. Otherwise the loading dialog stays up until
        // showUploadError or a failed photo read dismisses it, or until the page finishes.
        getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isConnected()) {
                    showLoadingDialog(getString(R.string.evsdk_submit_comment_loading));
                    if (photoPaths.size() > 0) {
                        uploadPhotos();
                    } else {
                        submitCommentWithPic(null);
                    }

                } else {
                    ToastUtils.showToast(R.string.evsdk_check_network);
                }
            }
        });

        photoAdapter.setOnPhotoClickListener(new PhotoAdapter.OnPhotoClickListener() {
            @Override
            public void onItemClick(int position) {
                // View type 1 opens the picker with the camera on, one photo at most and the
                // current selection, under request code 233. Any other cell previews the photos
                // starting at the tapped position.
                if (photoAdapter.getItemViewType(position) == 1) {
                    PhotoPicker.builder()
                            .setPhotoCount(1)
                            .setShowCamera(true)
                            .setPreviewEnabled(false)
                            .setSelected(photoPaths)
                            .start(EditZhanCommentActivity.this, 233);
                } else {
                    PhotoPreview.builder()
                            .setPhotos(photoPaths)
                            .setCurrentItem(position)
                            .start(EditZhanCommentActivity.this);
                }
            }
        });
    }

    /**
     * 刷新提交按钮状态
     */
    private void refreshSubmitState() {
        // A rating requires a label, while no rating allows submit. Example: text with 3 stars and
        // no label disables submit, but text with no rating enables it.
        if (starLevel != 0) {
            if (!StringUtils.isEmpty(tag)) {
                LogUtils.e("aaaaa");
                setSubmitEnabled(true);
            } else {
                LogUtils.e("bbbbb");
                setSubmitEnabled(false);
            }
        } else {
            LogUtils.e("ccccc");
            setSubmitEnabled(true);
        }
    }


    private void uploadPhotos() {
        Map<String, String> params = new HashMap<>();
        if (photoPaths.size() > 0) {
            LogUtils.e(photoPaths.size() + "!!!");

            for (int i = 0; i < photoPaths.size(); i++) {
                Bitmap bp;
                LogUtils.e(photoPaths.get(i));

                // A photo that cannot be decoded aborts the whole upload: the dialog is dismissed,
                // a toast is shown and nothing is sent.
                Bitmap bitmap = ImageUtils.getBitmap(photoPaths.get(i));
                if (bitmap == null) {
                    dismissLoadingDialog();
                    ToastUtils.showToast("图片读取失败");
                    return;
                }

                LogUtils.e(bitmap.getByteCount());
                // A non-zero orientation from readPictureDegree gets the bitmap rotated by
                // BitmapUtil before it is compressed with a target of 150.0.
                if (BitmapUtil.readPictureDegree(photoPaths.get(i)) != 0) {
                    bp = ImageUtils2.compressToSize(BitmapUtil.rotateBitmap(bitmap), 150.0);
                } else {
                    bp = ImageUtils2.compressToSize(bitmap, 150.0);
                }

                LogUtils.e(bp.getByteCount());

                // The compressed bitmap is sent as Base64 under "file" with a fixed file name.
                String base64 = ImageUtils2.bitmapToBase64(bp);

                params.put("file", base64);
                params.put("filename", "demzasdk.jpg");

            }
        }
        // showUploadResult is the callback that continues with the comment post using the returned
        // URLs.
        presenter.uploadPic(params);
    }


    /**
     * Builds the four-column label grid from the given strings and makes it visible.
     */
    @Override
    public void showPicList(List<String> pics) {
        // 显示标签数据
        labelAdapter = new CommentLabelAdapter(this, pics);
        labelList.setLayoutManager(new GridLayoutManager(this, 4));
        labelList.setHasFixedSize(false);
        labelList.setAdapter(labelAdapter);
        labelList.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results for request 233, the picker started here, or 666 are handled. A
        // missing intent or extra empties the photo list.
        if (resultCode == RESULT_OK) {
            if (requestCode == 233 || requestCode == 666) {
                List<String> photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                photoPaths.clear();

                if (photos != null) {
                    photoPaths.addAll(photos);
                }

                photoAdapter.notifyDataSetChanged();
                // Submit is re-evaluated against the remaining photos, text, rating and label.
                if (photoPaths.size() > 0) {
                    refreshSubmitState();
                } else if (!StringUtils.isTrimEmpty(commentText) && !StringUtils.isSpace(commentText)) {
                    refreshSubmitState();
                } else {
                    // With no photos and blank text, only a rating together with a label keeps
                    // submit enabled.
                    setSubmitEnabled(starLevel != 0 && !StringUtils.isEmpty(tag));
                }
            }
        }
    }

    @Override
    public void showLabels(List<CommentLabelBean> labelBeans) {
        // Copies the list for later selectLabel calls and caches the received list for 60*60*24 =
        // 86400 seconds, one day, under the key that loadCachedLabels reads.
        labels = new ArrayList<>();
        for (CommentLabelBean bean : labelBeans) {
            labels.add(bean);
        }

        CacheDiskUtils.getInstance().put("comment_label", (Serializable) labelBeans, 60 * 60 * 24);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also detaches the presenter and unregisters the EventBus subscriber registered in
        // obtainData.
        hideInput();
        if (presenter != null) {
            presenter.detachView();
        }

        EventBusUtil.unregister(this);
    }

    /**
     * The enabled state and the colour of the toolbar submit text always change together here.
     */
    private void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            getRightText().setEnabled(true);
            getRightText().setTextColor(getResourceColor(R.color.evsdk_color_blue));
            return;
        }

        getRightText().setEnabled(false);
        getRightText().setTextColor(getResourceColor(R.color.evsdk_color_68));
    }

    /**
     * 提交评论
     */
    private void submitCommentWithPic(UploadPicBean bean) {
        // The sid and token arrive asynchronously. The comment is read from the field at that
        // moment, and fileUrl and thumUrl are sent empty when no photo was uploaded.
        SidManager.obtainSid(this, new SidManager.SidCallback() {
            @Override
            public void onSidResult(SidAndTokenResult sidAndTokenResult) {
                Map<String, String> map = new HashMap<>();
                map.put("sid", sidAndTokenResult.getRspBody().getSid());
                map.put("zhanid", zhanId);
                if (orderId != null) {
                    map.put("order_id", orderId);
                }
                map.put("comment", commentEdit.getText().toString());
                map.put("token", sidAndTokenResult.getRspBody().getToken());

                if (bean == null) {
                    map.put("fileUrl", "");
                    map.put("thumUrl", "");
                } else {
                    map.put("fileUrl", bean.getFileUrl());
                    map.put("thumUrl", bean.getThumUrl());
                }

                presenter.submitComment(map);
            }
        });
    }

    /**
     * 提交星级和标签
     */
    private void submitTagsForCommit(String commitId) {
        // Sends the rating and label for a commit id, with the station under the key zhan_id. It
        // is called only from showUploadError when a label is set.
        SidManager.obtainSid(this, new SidManager.SidCallback() {
            @Override
            public void onSidResult(SidAndTokenResult sidAndTokenResult) {
                Map<String, String> params = new HashMap<>();
                params.put("commit_id", commitId);
                params.put("star_level", String.valueOf(starLevel));
                params.put("tag", tag);
                params.put("sid", sidAndTokenResult.getRspBody().getSid());
                params.put("zhan_id", zhanId);
                if (orderId != null) {
                    params.put("order_id", orderId);
                }

                presenter.submitCommentResult(params);
            }
        });
    }


    @Override
    public void showUploading() {
        // Reports success and leaves through exitPage.
        ToastUtils.showToast("提交成功");
        exitPage();
    }

    private void exitPage() {
        // 没有订单号时发送刷新评论的事件
        if (orderId == null) {
            EventBusUtil.post(new BaseEvent("event_init_zhan_comment"));
        }
        finish();
    }

    @Override
    public void showUploadError(String commitId) {
        dismissLoadingDialog();
        // With no label there is nothing more to send, so the page closes; otherwise the rating
        // and label follow for this commit id.
        if (StringUtils.isEmpty(tag)) {
            exitPage();
        } else {
            submitTagsForCommit(commitId);
        }
    }

    @Override
    public void showUploadResult(UploadPicBean bean) {
        submitCommentWithPic(bean);
    }

    @Subscribe
    public void handleEvent(BaseEvent msg) {
        String type = msg.getType();

        // A label event sets tag and enables submit exactly when the label is non-empty,
        // regardless of the text, rating or photos.
        if (type.equals("event_comment_label")) {
            tag = msg.getString();
            if (!StringUtils.isEmpty(tag)) {
                setSubmitEnabled(true);
            } else {
                setSubmitEnabled(false);
            }
        }
    }
}
