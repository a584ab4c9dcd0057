/*
 * Lists replies addressed to the current user and lets the user answer one of them from an inline
 * input bar. fetchData obtains a sid and token, CommentPresenter2 loads the replies, and
 * showReplies renders them. Choosing a reply arrives as a CommentEvent over EventBus, which stores
 * the target in selectedReply and opens the keyboard. The bar itself is shown and hidden by
 * onLayoutChange as the root layout shrinks or grows. submitReply sends the answer, and the
 * presenter reports back through showReplyEmpty on success or showReplyError on failure.
 */
package com.solbelio.chargingpilesdk.view.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.search.adapter.ReplyAdapter;
import com.solbelio.chargingpilesdk.mvp.view.ReplyView;
import com.solbelio.chargingpilesdk.model.entity.bean.ReplyCommentBean;
import com.solbelio.chargingpilesdk.model.entity.eventbus.BaseEvent;
import com.solbelio.chargingpilesdk.model.entity.eventbus.CommentEvent;
import com.solbelio.chargingpilesdk.model.entity.res.SidAndTokenResult;
import com.solbelio.chargingpilesdk.presenter.CommentPresenter2;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.util.SidManager;
import com.solbelio.chargingpilesdk.util.ToastUtils;
import com.solbelio.chargingpilesdk.util.ZhanUtils;
import com.solbelio.chargingpilesdk.view.fragment.base.BaseFragment2;
import com.solbelio.chargingpilesdk.widget.ContainsEmojiEditText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class ReplyToMeFragment extends BaseFragment2 implements ReplyView, View.OnLayoutChangeListener {

    TextView emptyView;
    SwipeRefreshLayout refreshLayout;
    ContainsEmojiEditText commentInput;
    TextView submitButton;
    RelativeLayout commentLayout;
    FrameLayout rootLayout;
    private CommentPresenter2 presenter;
    private ReplyAdapter adapter;
    RecyclerView recyclerView;
    /**
     * The reply being answered. It is overwritten by every CommentEvent and read by the submit
     * button through submitReply.
     */
    private ReplyCommentBean selectedReply;
    /**
     * The smallest change in the root layout's bottom edge that counts as the keyboard opening or
     * closing. It is never reassigned in this class, so any nonzero shift counts.
     */
    private int threshold = 0;

    private void fetchData() {
        SidManager.obtainSid(getActivity(), new SidManager.SidCallback() {
            @Override
            public void onSidResult(SidAndTokenResult sidAndTokenResult) {
                presenter.loadReplies(sidAndTokenResult.getRspBody().getSid(), sidAndTokenResult.getRspBody().getToken());
            }
        });
    }

    /**
     * Every event replaces selectedReply, but only type event_reply_tome opens the input. The hint
     * shows the reply's nickname passed through ZhanUtils.maskName.
     */
    @Subscribe
    public void CommentEvent(CommentEvent event) {
        selectedReply = event.getReplyCommentBean();
        if (event.getType().equals("event_reply_tome")) {
            setInputVisible(true);
            commentInput.setHint("回复:" + ZhanUtils.maskName(selectedReply.getNickname()));
        }
    }

    @Override
    protected void setListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchData();
            }
        });
        rootLayout.addOnLayoutChangeListener(this);
        // Touching the list while the bar is visible closes the keyboard. Returning false leaves
        // the touch to the list, so scrolling still works.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (commentLayout.getVisibility() == View.VISIBLE) {
                    LogUtils.e("====================");
                    setInputVisible(false);
                }
                return false;
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty input only shows a toast. Otherwise the reply last delivered by a
                // CommentEvent is answered.
                if (!StringUtils.isEmpty(commentInput.getText())) {
                    submitReply(selectedReply);
                } else {
                    ToastUtils.showToast(R.string.evsdk_no_submit_info);
                }
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new CommentPresenter2(this);
        fetchData();
    }

    @Override
    public void showReplyError(String error) {
        // This dismisses the loading dialog that submitReply opened.
        dismissLoading(getActivity());
        ToastUtils.showToast(error);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reply_to_me;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before initData created the presenter.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Compares the root layout's bottom edge before and after a layout pass: moving up by more
        // than threshold means the keyboard opened, and moving down means it closed. Passes where
        // either bottom is 0, such as the first layout, change nothing. Example with threshold 0:
        // a bottom going from 1800 to 1100 shows the comment bar, and going from 1100 back to 1800
        // hides it.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > threshold) {
            //软键盘展开的事件
            commentLayout.setVisibility(View.VISIBLE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > threshold) {
            //键盘被关闭
            commentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showReplies(List<ReplyCommentBean> replies, String emptyText) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // The event is posted on every load, including empty ones, before anything is rendered.
        EventBusUtil.post(new BaseEvent("event_msg_isreared"));
        // Each non-empty result replaces the adapter, while an empty one hides the list and shows
        // emptyText.
        if (replies.size() > 0) {
            adapter = new ReplyAdapter(getContext(), replies);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyView.setText(emptyText);
        }
    }

    @Override
    protected void initViews(View rootView) {
        emptyView = rootView.findViewById(R.id.evsdk_tv_empty);
        refreshLayout = rootView.findViewById(R.id.evsdk_srl);
        commentInput = rootView.findViewById(R.id.evsdk_et_commet);
        submitButton = rootView.findViewById(R.id.evsdk_tv_comment_submit);
        commentLayout = rootView.findViewById(R.id.evsdk_layout_comment);
        rootLayout = rootView.findViewById(R.id.evsdk_layout_root);
        recyclerView = rootView.findViewById(R.id.evsdk_rv_reply_me);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.evsdk_color_blue));
        // The spinner runs from the moment the views are bound until showReplies stops it.
        refreshLayout.setRefreshing(true);
    }

    /**
     * Opens a loading dialog, then waits for a sid before building the request. The text is read
     * from the input when the sid arrives, not when the button was pressed. zhanid comes from the
     * reply itself, and parentid and puserid are the reply's id and user id. showReplyEmpty or
     * showReplyError closes the dialog.
     */
    private void submitReply(final ReplyCommentBean reply) {
        showLoading(getString(R.string.evsdk_submit_comment_loading));
        SidManager.obtainSid(getActivity(), new SidManager.SidCallback() {
            @Override
            public void onSidResult(SidAndTokenResult sidAndTokenResult) {
                Map<String, String> commentParams = new HashMap<>();
                commentParams.put("sid", sidAndTokenResult.getRspBody().getSid());
                commentParams.put("zhanid", reply.getZhanid());
                commentParams.put("comment", commentInput.getText().toString());
                commentParams.put("token", sidAndTokenResult.getRspBody().getToken());
                commentParams.put("parentid", reply.getId());
                commentParams.put("puserid", reply.getUserid());
                presenter.submitComment(commentParams);
            }
        });
    }

    @Override
    public void showReplyEmpty() {
        dismissLoading(getActivity());
        ToastUtils.showToast("回复成功");
        // The input is cleared only while the bar is still visible. Hiding the keyboard then lets
        // onLayoutChange hide the bar.
        if (commentLayout.getVisibility() == View.VISIBLE) {
            setInputVisible(false);
            commentInput.setText("");
        }
    }

    /**
     * Showing makes the input focusable and focused before opening the keyboard, so typed text
     * lands in it. Hiding only closes the keyboard, and the bar's visibility then follows from
     * onLayoutChange.
     */
    private void setInputVisible(boolean visible) {
        if (visible) {
            commentInput.setFocusable(true);
            commentInput.setFocusableInTouchMode(true);
            commentInput.requestFocus();
            showKeyboard(commentInput);
        } else {
            hideKeyboard();
        }
    }
}
