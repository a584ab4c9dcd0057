/*
 * Shows one comment with its replies and lets the user reply to it or to one of its replies, or
 * like it. obtainData reads the comment id from the intent and asks SingleCommentPresenter to load
 * it. The presenter answers through showComment, showCommentError or showCommentEmpty. A reply
 * first gets a sid and token from SidManager and then goes to presenter.submitComment. The reply
 * target is kept in replyType, which is set by the reply icon or by an EventBus CommentEvent and
 * read when submit is tapped. The input bar's visibility follows changes in the root layout's
 * height, and a refresh event is posted on destroy if anything was submitted.
 */
package com.solbelio.chargingpilesdk.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.mvp.view.CommentView;
import com.solbelio.chargingpilesdk.model.entity.bean.CommentBean;
import com.solbelio.chargingpilesdk.model.entity.eventbus.CommentEvent;
import com.solbelio.chargingpilesdk.model.entity.res.SidAndTokenResult;
import com.solbelio.chargingpilesdk.other.photopicker.model.PhotoPreview;
import com.solbelio.chargingpilesdk.presenter.SingleCommentPresenter;
import com.solbelio.chargingpilesdk.search.adapter.SubcommentAdapter;
import com.solbelio.chargingpilesdk.search.adapter.TagAdapter;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.util.SidManager;
import com.solbelio.chargingpilesdk.util.ToastUtils;
import com.solbelio.chargingpilesdk.util.ZhanUtils;
import com.solbelio.chargingpilesdk.view.activity.base.ToolbarBaseActivity;
import com.solbelio.chargingpilesdk.widget.ContainsEmojiEditText;
import com.solbelio.chargingpilesdk.widget.FlowLayout;
import com.solbelio.chargingpilesdk.widget.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class SingleCommentActivity extends ToolbarBaseActivity implements CommentView, View.OnLayoutChangeListener {
    TextView userNameText;
    ImageView picImage;
    RecyclerView sonRecycler;
    ImageView replyIcon;
    TextView agreeText;
    LinearLayout agreeLayout;
    ContainsEmojiEditText commentEdit;
    TextView submitText;
    RelativeLayout commentLayout;
    ImageView scoreImage;
    ImageView agreeImage;

    TagFlowLayout tagLayout;
    /**
     * Minimum change, in pixels, of the root layout's bottom before onLayoutChange toggles the
     * input bar; at 0, any change of one pixel or more counts.
     */
    private int scrollThreshold = 0;
    /**
     * Read from the comment_position extra (0 when absent). It is handed to the subcomment adapter
     * and sent back in the refresh event posted from onDestroy.
     */
    private int position;

    private SingleCommentPresenter presenter;

    /**
     * Becomes true once showCommentEmpty runs and never goes back to false; onDestroy checks it
     * before posting the refresh event.
     */
    private boolean needRefresh = false;

    private String commentId;
    private String zhanId;
    TextView timeText;

    /**
     * Either event_reply_f_comment (set by the reply icon) or event_s_comment (set by
     * receiveEvent); the submit button dispatches on it. Null until one of those has run.
     */
    private String replyType;
    /**
     * Stored from the last event_s_comment event, even when that reply is then refused as a reply
     * to oneself.
     */
    private CommentBean.SubcommentsBean subcomment;
    /**
     * The last comment delivered to showComment. The reply icon, like button and replyToComment
     * read it, so they depend on a load having finished.
     */
    private CommentBean commentBean;
    FrameLayout rootLayout;
    NestedScrollView scrollView;
    TextView contentText;

    /**
     * Builds a fresh layout manager and adapter on every call, so each reload replaces the whole
     * list. stackFromEnd anchors the items to the bottom of the view.
     */
    private void showSubcomments(List<CommentBean.SubcommentsBean> subcomments) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setStackFromEnd(true);
        sonRecycler.setLayoutManager(linearLayoutManager);
        sonRecycler.setHasFixedSize(true);
        SubcommentAdapter adapter = new SubcommentAdapter(this, this, subcomments, position, "type_comment_single");
        sonRecycler.setAdapter(adapter);
        sonRecycler.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initEvent() {
        // Root layout changes drive onLayoutChange, which shows or hides the input bar.
        rootLayout.addOnLayoutChangeListener(this);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the scroll area while the input bar is visible closes the keyboard.
                // Returning false lets the NestedScrollView still handle the touch and scroll.
                if (commentLayout.getVisibility() == View.VISIBLE) {
                    LogUtils.e("====================");
                    setInputVisible(false);
                }
                return false;
            }
        });

        replyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Targets the main comment. The hint shows its author's name after masking by
                // ZhanUtils.maskName.
                replyType = "event_reply_f_comment";

                setInputVisible(true);
                commentEdit.setHint("回复:" + ZhanUtils.maskName(commentBean.getNickname()));
            }
        });

        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text only shows a toast. Otherwise replyType picks the reply path, and any
                // other value does nothing.
                if (!StringUtils.isEmpty(commentEdit.getText())) {
                    switch (replyType) {
                        case "event_s_comment":
                            replyToSubcomment(subcomment);
                            break;
                        case "event_reply_f_comment":
                            replyToComment(commentBean);
                            break;
                        default:
                            break;
                    }

                } else {
                    ToastUtils.showToast( R.string.evsdk_no_submit_info);
                }

            }
        });

        agreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the like icon and count view to the presenter together with the comment.
                presenter.likeComment(agreeImage, agreeText, commentBean);
            }
        });

    }

    @Override
    protected void initView() {
        setCenterTitle(getResourceString( R.string.evsdk_comment_detail));

        userNameText = findViewById(R.id.evsdk_tv_user_name);
        timeText = findViewById(R.id.evsdk_tv_time);
        scoreImage = findViewById(R.id.evsdk_iv_score);
        contentText = findViewById(R.id.evsdk_tv_content);
        tagLayout = findViewById(R.id.evsdk_tfl_tag);
        picImage = findViewById(R.id.evsdk_iv_zhan_pic);
        sonRecycler = findViewById(R.id.evsdk_rv_son);
        replyIcon = findViewById(R.id.evsdk_iv_reply);
        agreeText = findViewById(R.id.evsdk_tv_agree);
        agreeLayout = findViewById(R.id.evsdl_ll_agree);
        commentEdit = findViewById(R.id.evsdk_et_commet);
        submitText = findViewById(R.id.evsdk_tv_comment_submit);
        commentLayout = findViewById(R.id.evsdk_layout_comment);
        agreeImage = findViewById(R.id.evsdk_iv_agree);
        rootLayout = findViewById(R.id.evsdk_layout_root);
        LinearLayout llLayout = findViewById(R.id.evsdk_ll_layout);
        scrollView = findViewById(R.id.evsdk_sv);
        // Optional sections start hidden. showCommentDetail makes each one visible only when its
        // field is non-empty and never hides it again, so sections that were already shown stay
        // visible after a reload.
        contentText.setVisibility(View.GONE);
        scoreImage.setVisibility(View.GONE);
        tagLayout.setVisibility(View.GONE);
        picImage.setVisibility(View.GONE);
        sonRecycler.setVisibility(View.GONE);

    }

    @Override
    public void showCommentError(String errorText) {
        // A failed load closes the whole screen after it dismisses the dialog and toasts the
        // message.
        dismissLoadingDialog();
        ToastUtils.showToast(errorText);
        finish();
    }

    @Override
    protected void obtainData() {
        // Comment id and station id are null when absent. zhanId is used only as the zhanid reply
        // parameter.
        commentId = getIntent().getStringExtra("comment_id");
        zhanId = getIntent().getStringExtra("zhan_id");
        position = getIntent().getIntExtra("comment_position", 0);

        presenter = new SingleCommentPresenter(this, this);

        // showComment or showCommentError dismisses this dialog.
        showLoadingDialog(getString( R.string.evsdk_loading));
        presenter.loadComment(commentId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_single_comment);

    }

    private void replyToComment(CommentBean commentBean) {
        // The request is built inside the SidManager callback, so the comment text is read when
        // the sid arrives, not when submit was tapped. parentid and puserid come from the main
        // comment.
        SidManager.obtainSid(this, new SidManager.SidCallback() {
            @Override
            public void onSidResult(SidAndTokenResult result) {
                Map<String, String> params = new HashMap<>();
                params.put("sid", result.getRspBody().getSid());
                params.put("zhanid", zhanId);
                params.put("comment", commentEdit.getText().toString());
                params.put("token", result.getRspBody().getToken());
                params.put("parentid", commentBean.getId());
                params.put("puserid", commentBean.getUserid());

                presenter.submitComment(params);
            }
        });
    }

    private void showCommentDetail(CommentBean commentBean) {
        //显示评论图片
        if (!StringUtils.isEmpty(commentBean.getThumUrl())) {
            // The thumbnail loads into picImage with a colour placeholder. Tapping it opens
            // PhotoPreview on a one-item list holding the full file path, starting at index 0 and
            // with no delete button.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder( R.color.evsdk_color_f4);
            Glide.with(this).setDefaultRequestOptions(requestOptions).load("http://images.example/zhannew/uploadfile/" + commentBean.getThumUrl()).into(picImage);
            picImage.setVisibility(View.VISIBLE);

            final ArrayList<String> photos = new ArrayList<>();
            photos.add("http://images.example/zhannew/uploadfile/" + commentBean.getFileUrl());
            picImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoPreview.builder()
                            .setPhotos(photos)
                            .setShowDeleteButton(false)
                            .setCurrentItem(0)
                            .start(SingleCommentActivity.this);
                }
            });
        }

        //显示内容
        if (!StringUtils.isEmpty(commentBean.getContent())) {
            contentText.setText(commentBean.getContent());
            contentText.setVisibility(View.VISIBLE);
        }

        if (!StringUtils.isEmpty(commentBean.getStar_level())) {
            ZhanUtils.setStarImageByScore(commentBean.getStar_level(), scoreImage);

            scoreImage.setVisibility(View.VISIBLE);
        }

        if (!StringUtils.isEmpty(commentBean.getTag())) {
            final LayoutInflater mInflater = LayoutInflater.from(this);
            // Tags are a comma-separated string: "a,b" gives two chips, each inflated from
            // evsdk_tagflowlayput_item. The flow layout is set non-clickable and disabled.
            String[] tags = commentBean.getTag().split(",");

            tagLayout.setClickable(false);
            tagLayout.setEnabled(false);
            tagLayout.setAdapter(new TagAdapter<String>(tags) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.evsdk_tagflowlayput_item, tagLayout, false);
                    tv.setText(s);

                    return tv;
                }
            });

            tagLayout.setVisibility(View.VISIBLE);
        }

        // addtime is formatted by ZhanUtils.formatTimestamp with a year-month-day pattern.
        timeText.setText(ZhanUtils.formatTimestamp(commentBean.getAddtime(), "yyyy-MM-dd"));

        // An empty or "0" like count shows the evsdk_agree label instead of a number; "12" is
        // shown as 12.
        if (StringUtils.isEmpty(commentBean.getAgree_num())||"0".equals(commentBean.getAgree_num())) {
            agreeText.setText(R.string.evsdk_agree);
        } else {
            agreeText.setText(commentBean.getAgree_num());
        }

        userNameText.setText(ZhanUtils.maskName(commentBean.getNickname()));

    }


    @Override
    public void showComment(CommentBean commentBean) {
        dismissLoadingDialog();

        // Stored before rendering so the click handlers act on the comment that was loaded last.
        this.commentBean = commentBean;
        List<CommentBean.SubcommentsBean> subcomments = commentBean.getSubcomments();

        showCommentDetail(commentBean);
        showSubcomments(subcomments);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 发送事件,进行评论列表的刷新
        if (needRefresh && position != 1000) {
            EventBusUtil.post(new CommentEvent("event_single_comment_refresh", commentId, position));
        }

        // presenter is null if the activity ends before obtainData has created it.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    // 回复子评论
    private void replyToSubcomment(CommentBean.SubcommentsBean subcommentsBean) {
        // Builds the same request as replyToComment, but parentid and puserid come from the chosen
        // subcomment.
        SidManager.obtainSid(this, new SidManager.SidCallback() {
            @Override
            public void onSidResult(SidAndTokenResult result) {
                Map<String, String> params = new HashMap<>();
                params.put("sid", result.getRspBody().getSid());
                params.put("zhanid", zhanId);
                params.put("comment", commentEdit.getText().toString());
                params.put("token", result.getRspBody().getToken());
                params.put("parentid", subcommentsBean.getId());
                params.put("puserid", subcommentsBean.getUserid());

                presenter.submitComment(params);
            }
        });
    }

    @Override
    public void showCommentEmpty() {
        // Marks the parent list for refresh and reloads this comment. The input is hidden, cleared
        // and a success toast shown only while the bar is visible.
        needRefresh = true;
        presenter.loadComment(commentId);
        if (commentLayout.getVisibility() == View.VISIBLE) {
            setInputVisible(false);

            commentEdit.setText("");
            ToastUtils.showToast( R.string.evsdk_submit_success);
        }
    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Compares the root's old and new bottom and skips any layout where either is 0. With
        // threshold 0, a bottom going from 1800 to 1000 shrinks by 800, so the bar shows. Going
        // from 1000 back to 1800 grows by 800 and hides it. Equal values change nothing.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > scrollThreshold) {
            commentLayout.setVisibility(View.VISIBLE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > scrollThreshold) {
            commentLayout.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void receiveEvent(final CommentEvent event) {
        // Only event_s_comment is handled. replyType and subcomment are set first. If the
        // subcomment's userid equals SidManager.sid, a toast refuses the reply and the input stays
        // closed.
        switch (event.getType()) {
            case "event_s_comment":
                replyType = "event_s_comment";
                subcomment = event.getSubcommentsBean();

                if (SidManager.sid.equals(subcomment.getUserid())) {
                    ToastUtils.showToast("不能回复自己");
                } else {
                    setInputVisible(true);
                    commentEdit.setHint("回复:" + ZhanUtils.maskName(subcomment.getNickname()));
                }
                break;
            default:
                break;
        }
    }

    private void setInputVisible(boolean isVisible) {
        // Showing makes the edit focusable in touch mode, requests focus and opens the keyboard
        // through showInput. It then scrolls to the bottom 1000 ms later on a Handler tied to the
        // calling thread's looper. Hiding only closes the keyboard; onLayoutChange shows or hides
        // the bar itself.
        if (isVisible) {
            //弹出键盘
            commentEdit.setFocusable(true);
            commentEdit.setFocusableInTouchMode(true);
            commentEdit.requestFocus();
            showInput(commentEdit);


            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            }, 1000);
        } else {
            //隐藏键盘
            hideInput();
        }
    }
}
