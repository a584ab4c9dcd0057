/*
 * Shows the comments for one zhanId with pull-to-refresh, paged load-more and an inline reply bar.
 * CommentListPresenter returns lists to showComments tagged with a state: 3 for the initial load
 * started by event_init_zhan_comment, 4 for refresh and 5 for load-more. For replies, handleEvent
 * records the target, its list position and submitType, then opens the keyboard, and the submit
 * button sends through replyToComment or replyToSubcomment. After a successful submit,
 * showCommentListEmpty reloads the parent comment named by replyParentId, and showNewComment puts
 * it back into the adapter at the recorded position.
 */
package com.solbelio.chargingpilesdk.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.StringUtils;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.search.adapter.CommentAdapter;
import com.solbelio.chargingpilesdk.mvp.view.CommentListView;
import com.solbelio.chargingpilesdk.model.entity.bean.CommentBean;
import com.solbelio.chargingpilesdk.model.entity.eventbus.BaseEvent;
import com.solbelio.chargingpilesdk.model.entity.eventbus.CommentEvent;
import com.solbelio.chargingpilesdk.model.entity.res.SidAndTokenResult;
import com.solbelio.chargingpilesdk.presenter.CommentListPresenter;
import com.solbelio.chargingpilesdk.util.CollectionUtil;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.util.SidManager;
import com.solbelio.chargingpilesdk.util.ToastUtils;
import com.solbelio.chargingpilesdk.util.ZhanUtils;
import com.solbelio.chargingpilesdk.view.activity.EditZhanCommentActivity;
import com.solbelio.chargingpilesdk.view.adapter.base.LoadMoreScrollListener;
import com.solbelio.chargingpilesdk.view.fragment.base.BaseFragment2;
import com.solbelio.chargingpilesdk.widget.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class ZhanCommentFragment extends BaseFragment2 implements CommentListView,
        View.OnLayoutChangeListener {

    RecyclerView recyclerView;
    TextView editButton;
    SwipeRefreshLayout refreshLayout;
    ContainsEmojiEditText commentInput;
    TextView submitButton;
    RelativeLayout commentLayout;
    LinearLayout emptyTip;
    private String zhanId;
    private CommentListPresenter presenter;
    private CommentAdapter adapter;
    /**
     * loadingMore is true while a load-more request is outstanding and blocks further ones.
     */
    private boolean loadingMore;
    /**
     * noMoreData records whether the last accepted result was empty.
     */
    private boolean noMoreData;
    /**
     * dropLoadMore marks one pending load-more result to be discarded after a refresh.
     */
    private boolean dropLoadMore;
    private View rootLayout;
    private CommentBean replyComment;
    /**
     * Starts empty so initData can build the adapter before any data arrives. Each initial load
     * replaces it.
     */
    private List<CommentBean> comments = new ArrayList<>();
    /**
     * The page to request next. Refresh and the initial load reset it to 1.
     */
    private int page = 1;
    private int displayHeight = 0;
    /**
     * Set in initViews to a third of the display height. onLayoutChange needs a bottom-edge shift
     * larger than this.
     */
    private int threshold = 0;
    /**
     * Chooses the submit path: event_s_comment targets replySubcomment, and event_reply_f_comment
     * targets replyComment.
     */
    private String submitType;
    private CommentBean.SubcommentsBean replySubcomment;
    /**
     * List position of the comment being replied to or refreshed, used by showNewComment to place
     * the reloaded comment.
     */
    private int position;
    /**
     * Id of the comment to reload after a successful submit. showNewComment clears it again.
     */
    private String replyParentId = "";


    /**
     * Becomes true once initViews has bound the views. showComments checks it before touching
     * them.
     */
    private boolean viewsReady = false;

    /**
     * onCreateView reads zhan_id from the arguments set here, so the fragment needs to be created
     * through this factory.
     */
    public static ZhanCommentFragment newInstance(String zhanId) {
        Bundle args = new Bundle();
        args.putString("zhan_id", zhanId);
        ZhanCommentFragment fragment = new ZhanCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // Needs recyclerView and emptyTip already bound by initViews. With the empty starting
        // list, the empty tip shows until results arrive.
        if (getActivity() != null && comments != null) {
            updateEmptyView(comments.size());
            adapter = new CommentAdapter(getActivity(), comments, getActivity(), zhanId);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zhan_comment;
    }


    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The presenter is created here and detached in onDestroyView.
        zhanId = getArguments().getString("zhan_id");
        presenter = new CommentListPresenter(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // For a 1920-pixel display, threshold is 640. A bottom moving from 1800 to 1000 (800 up)
        // shows the reply bar and hides the edit button, and moving back reverses both. Shifts of
        // 640 or less, and passes where either bottom is 0, change nothing.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > threshold) {
            //软键盘展开的事件
            commentLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > threshold) {
            //键盘被关闭
            commentLayout.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void receiveEvent(CommentEvent event) {
        // Stores the position before the request so that showNewComment can place the comment
        // returned by loadCommentDetail.
        if (event.getType().equals("event_single_comment_refresh")) {
            position = event.getReplyPosition();
            presenter.loadCommentDetail(event.getComment_id());
        }
    }

    /**
     * The comment's own id serves as both parentid and replyParentId, so the same comment is
     * reloaded after success. The input text is read when the sid arrives.
     */
    private void replyToComment(final CommentBean comment) {
        SidManager.obtainSid(getActivity(), new SidManager.SidCallback() {
            @Override
            public void onSidResult(SidAndTokenResult sidAndTokenResult) {
                Map<String, String> commentParams = new HashMap<>();
                commentParams.put("sid", sidAndTokenResult.getRspBody().getSid());
                commentParams.put("zhanid", zhanId);
                commentParams.put("comment", commentInput.getText().toString());
                commentParams.put("token", sidAndTokenResult.getRspBody().getToken());
                commentParams.put("parentid", comment.getId());
                commentParams.put("puserid", comment.getUserid());
                replyParentId = comment.getId();
                presenter.submitComment(commentParams);
            }
        });
    }

    @Override
    protected void setListeners() {
        rootLayout.addOnLayoutChangeListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1.
                page = 1;
                if (loadingMore) {
                    // The load-more page still in flight belongs to the old list and is dropped.
                    dropLoadMore = true;
                    // Clearing loadingMore lets a new load-more start after the refresh, and
                    // footer state 2 removes the loading indicator.
                    loadingMore = false;
                    adapter.setLoadMoreState(recyclerView, 2);
                }
                loadComments(zhanId, String.valueOf(page), 4);
            }
        });
        recyclerView.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                // Load-more waits while a refresh runs, and loadingMore keeps only one request in
                // flight.
                if (refreshLayout.isRefreshing()) {
                    return;
                }
                if (!loadingMore) {
                    loadingMore = true;
                    // 1: 加载中
                    adapter.setLoadMoreState(recyclerView, 1);
                    // page advances only when the previous result was not empty. If page 3 came
                    // back empty, the next scroll requests page 3 again rather than 4.
                    if (!noMoreData) {
                        page++;
                    }
                    loadComments(zhanId, String.valueOf(page), 5);
                }
            }
        });
        // setOnScrollListener sets a single listener that runs alongside the
        // LoadMoreScrollListener added above. Any scroll-state change while the bar is visible
        // closes the keyboard.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (commentLayout.getVisibility() == View.VISIBLE) {
                    setInputVisible(false);
                }
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EditZhanCommentActivity.class);
                intent.putExtra("zhan_id", zhanId);
                startActivity(intent);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog opened here is closed by showCommentListEmpty.
                if (!StringUtils.isEmpty(commentInput.getText())) {
                    showLoading(getString(R.string.evsdk_submit_comment_loading));
                    switch (submitType) {
                        case "event_s_comment":
                            replyToSubcomment(replySubcomment);
                            break;
                        case "event_reply_f_comment":
                            replyToComment(replyComment);
                            break;
                    }
                } else {
                    ToastUtils.showToast(R.string.evsdk_no_submit_info);
                }
            }
        });
    }

    private void updateEmptyView(int size) {
        if (size > 0) {
            emptyTip.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyTip.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.evsdk_rv);
        editButton = rootView.findViewById(R.id.evsdk_tv_submit);
        refreshLayout = rootView.findViewById(R.id.evsdk_srl);
        commentInput = rootView.findViewById(R.id.evsdk_et_commet);
        submitButton = rootView.findViewById(R.id.evsdk_tv_comment_submit);
        commentLayout = rootView.findViewById(R.id.evsdk_layout_comment);
        emptyTip = rootView.findViewById(R.id.evsdk_ll_tip);
        rootLayout = rootView.findViewById(R.id.evsdk_root_layout);
        // Uses the full height of the default display, and integer division drops any remainder,
        // so 2340 gives 780.
        displayHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        threshold = displayHeight / 3;
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.evsdk_color_blue));
        viewsReady = true;
    }

    @Override
    public void showComments(List<CommentBean> comment_list, int state) {
        // A load-more result arriving after a refresh began is discarded once, and the flag is
        // cleared.
        if (state == 5 && dropLoadMore) {
            dropLoadMore = false;
            return;
        }
        // noMoreData follows every accepted result, including refreshes and initial loads.
        if (comment_list.size() == 0) {
            noMoreData = true;
        } else {
            noMoreData = false;
        }
        // Before initViews has run, the views are not bound, so only the data side of an initial
        // load is applied.
        if (viewsReady) {
            refreshLayout.setRefreshing(false);
        }
        switch (state) {
            case 3:// 初始化的时候
                // The adapter, if built, receives the new list and scrolls to the top 200 ms
                // later. The first comment is posted as event_new_zhan_comment.
                comments = comment_list;
                if (viewsReady) {
                    updateEmptyView(comments.size());
                }
                if (adapter != null) {
                    adapter.setItems(comments);
                    if (viewsReady) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.scrollToPosition(0);
                            }
                        }, 200);
                    }
                }
                if (comment_list != null && comment_list.size() > 0) {
                    EventBusUtil.post(new BaseEvent("event_new_zhan_comment", comment_list.get(0)));
                }
                break;
            case 4:// 刷新的时候
                // Refresh results go straight to the adapter, and the comments field keeps its
                // earlier list.
                adapter.setItems(comment_list);
                updateEmptyView(comment_list.size());
                break;
            case 5:// 加载更多的时候
                // Clearing loadingMore re-enables onLoadMore. An empty page appends nothing and
                // sets the footer to its no-more state.
                loadingMore = false;
                if (CollectionUtil.isEmpty(comment_list)) {
                    // 3: 没有更多数据
                    adapter.setLoadMoreState(recyclerView, 3);
                } else {
                    // 2: 正常
                    adapter.setLoadMoreState(recyclerView, 2);
                    adapter.appendItems(comment_list);
                }
                break;
        }
    }

    public void loadComments(String zhanId, String page, int state) {
        // page is already a String, and String.valueOf returns it unchanged.
        presenter.loadComments(zhanId, String.valueOf(page), state);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        switch (event.getType()) {
            case "event_init_zhan_comment":
                page = 1;
                loadComments(zhanId, String.valueOf(page), 3);
                break;
            case "event_s_comment":
                submitType = "event_s_comment";
                CommentBean.SubcommentsBean bean = event.getSubcommentsBean();
                // A subcomment whose userid equals SidManager.sid is refused with a toast.
                // submitType still changes, but replySubcomment and position keep their earlier
                // values.
                if (SidManager.sid.equals(bean.getUserid())) {
                    ToastUtils.showToast("不能回复自己");
                } else {
                    position = event.getPosition();
                    setInputVisible(true);
                    commentInput.setHint("回复:" + ZhanUtils.maskName(bean.getNickname()));
                    replySubcomment = bean;
                }
                break;
            case "event_f_comment":
                // A plain comment tap only closes the keyboard, which lets onLayoutChange hide the
                // bar.
                if (commentLayout.getVisibility() == View.VISIBLE) {
                    setInputVisible(false);
                }
                break;
            case "event_reply_f_comment":
                submitType = "event_reply_f_comment";
                CommentBean commentBean = event.getDataBean();
                position = event.getPosition();
                setInputVisible(true);
                commentInput.setHint("回复:" + ZhanUtils.maskName(commentBean.getNickname()));
                replyComment = commentBean;
                break;
        }
    }

    /**
     * parentid is the subcomment's own id, but replyParentId is its ancestor id, so it is that
     * comment that gets reloaded after success.
     */
    private void replyToSubcomment(final CommentBean.SubcommentsBean subcomment) {
        SidManager.obtainSid(getActivity(), new SidManager.SidCallback() {
            @Override
            public void onSidResult(SidAndTokenResult sidAndTokenResult) {
                Map<String, String> commentParams = new HashMap<>();
                commentParams.put("sid", sidAndTokenResult.getRspBody().getSid());
                commentParams.put("zhanid", zhanId);
                commentParams.put("comment", commentInput.getText().toString());
                commentParams.put("token", sidAndTokenResult.getRspBody().getToken());
                commentParams.put("parentid", subcomment.getId());
                commentParams.put("puserid", subcomment.getUserid());
                replyParentId = subcomment.getAncestorid();
                presenter.submitComment(commentParams);
            }
        });
    }

    /**
     * Showing makes the input focusable and focused before opening the keyboard. Hiding only
     * closes the keyboard, and the bar's visibility follows from onLayoutChange.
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

    @Override
    public void showCommentListEmpty() {
        dismissLoading(getActivity());
        // Requests the comment named by replyParentId, whose result arrives in showNewComment.
        presenter.loadCommentDetail(replyParentId);
        setInputVisible(false);
        commentInput.setText("");
        ToastUtils.showToast(R.string.evsdk_submit_success);
    }

    @Override
    public void showNewComment(CommentBean comment) {
        // The adapter updates the item at the position recorded when the reply was armed or the
        // refresh event arrived. The list then scrolls there, and replyParentId is cleared for the
        // next submit.
        adapter.addComment(comment, position);
        if (position == 0) {
            recyclerView.scrollToPosition(0);
        }
        recyclerView.scrollToPosition(position);
        replyParentId = "";
    }
}
