/*
 * Shows the user's notice list with pull-to-refresh, paging done on the device, single and bulk
 * deletion, and a delete mode switched from the title bar. A MsgNoticeReq fetches every notice in
 * one request. doHttpResponse routes each reply by status and scode, and showHeader splits the
 * result into two fixed folder headers (message types "2" and "1") and a list of other notices,
 * which addListData copies into the static msgInfoList ten rows at a time. Selection state lives
 * on each MsgInfo, and the bottom checkbox, delete button and isall string are kept in step by
 * selectAllMsg and selectedMsg. mActivity must be attached before toLoad or TabChange do their
 * work.
 */
package com.neusoft.denza.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.denza.R;
import com.neusoft.denza.adapter.MsgNewAdapter;
import com.neusoft.denza.adapter.NoMsgAdapter;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.DeteleMsgReq;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.request.MsgNoticeLookReq;
import com.neusoft.denza.data.request.MsgNoticeReq;
import com.neusoft.denza.data.response.IsReadMsg;
import com.neusoft.denza.data.response.LoginRes;
import com.neusoft.denza.data.response.MsgInfo;
import com.neusoft.denza.data.response.MsgResultRes;
import com.neusoft.denza.listener.MsgFragmentItemListener;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.service.ObserverService;
import com.neusoft.denza.ui.BaseApplication;
import com.neusoft.denza.ui.MainActivity;
import com.neusoft.denza.ui.MsgDetailActivity;
import com.neusoft.denza.ui.MsgFloderListActivity;
import com.neusoft.denza.ui.dialog.DialogSimple;
import com.neusoft.denza.ui.dialog.DialogSimpleNoNet;
import com.neusoft.denza.ui.dialog.Loginloading;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.XLog;
import com.neusoft.denza.view.BaseToast;
import com.neusoft.denza.view.XListView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Receives three kinds of callback: ObserverService commands, row clicks and checks reported by
 * MsgNewAdapter, and refresh and load-more gestures from SmartRefreshLayout.
 */
public class MsgFragmentNew extends BaseFragment implements ObserverService.ObserverListener, MsgFragmentItemListener, OnRefreshLoadMoreListener {
    private MsgNewAdapter adapter;
    private static final String TAG = "MsgFragmentNew";
    private SmartRefreshLayout smartRefreshLayout;
    private ListView listView;
    private ImageView leftIv;
    private RelativeLayout bottomDeleteRl;
    private CheckBox bottomCheckBox;
    private String readNoticeId;
    private TextView bottomSelectAllTV;
    private TextView titleName;
    /**
     * Page size for local paging. showHeader and addListData slice type3List into runs of this
     * many rows.
     */
    private final int limit = 10;
    private TextView bottomDeleteAllTV;
    /**
     * Static, so its value outlives a single fragment instance. Only the bottom checkbox listener
     * changes it.
     */
    public static boolean ischoose = false;
    private String firstId = "";
    /**
     * Records how the bottom checkbox was last changed: empty after a user tap or a 1013 reply,
     * "all" or "fall" when selectAllMsg set it in code, "sgs" after noData. The checkbox listener
     * tests only whether it is empty.
     */
    private String isall = "";
    /**
     * Index of the last page of type3List copied into msgInfoList. Refresh resets it to 0 and
     * load-more increments it.
     */
    private int page = 0;
    private int index = -2;
    private LoginModel loginModel = LoginModel.getInstance();
    /**
     * Static list of the rows on screen. It is handed to the adapter, and adapter positions index
     * into it in the click and check callbacks.
     */
    public static List<MsgInfo> msgInfoList = new ArrayList<>();
    /**
     * Page count of type3List, rounded up so a partial last page counts.
     */
    private int maxPage;
    private View footView;
    private boolean isRight;
    private View ctrlResult, baoyangView;
    private TextView mainTv1, mainTv2;
    private TextView tv_msg_all;
    private View ctrlResultItem, baoyangViewItem;
    private MainActivity mActivity;
    private Loginloading loading;
    private NoMsgAdapter noDataAdapter;
    public static boolean showleft = false;
    /**
     * Direction of the next TabChange: true enters delete mode, false leaves it. Every caller
     * passes it and then flips it, so successive calls alternate. While delete mode is on, it is
     * false.
     */
    public static boolean msg_flag = true;
    /**
     * Set to "down" by a refresh and "up" by a load-more. doHttpError reads it to tell which
     * gesture failed.
     */
    private String scrollFlag = "down";

    /**
     * Every notice from the last list reply whose type is neither "1" nor "2"; pages are sliced
     * from this list.
     */
    private List<MsgInfo> type3List = new ArrayList<>();
    /**
     * Ids to send in the next delete request. deleteMsg empties it once the request has been sent.
     */
    private List<String> detelelist = new ArrayList<>();
    /**
     * Row objects picked for bulk deletion, removed from msgInfoList when the user confirms.
     */
    private List<MsgInfo> detelelocallist = new ArrayList<>();
    /**
     * Rows that should remain after a deletion. The 1013 reply copies them back into msgInfoList.
     */
    private List<MsgInfo> keeplist = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLanguageUtils.updateLanguage();
        setCurrentViewFillTitle(R.layout.fragment_msg_new);
        // Three commands are registered, but onReviceObserver acts only on "typechange".
        ObserverService.getInstance().registerObserver("newmsg", this);
        ObserverService.getInstance().registerObserver("deletemsg", this);
        ObserverService.getInstance().registerObserver("typechange", this);
        // initView must run first, because toLoad writes to the title and bottom-bar views that it
        // looks up.
        initView(view);
        toLoad();
        initData();
    }

    private void initView(View view) {
        bottomDeleteRl = view.findViewById(R.id.msg_bottom_delete_rl);
        bottomCheckBox = view.findViewById(R.id.msg_bottom_checkBox);
        bottomSelectAllTV = view.findViewById(R.id.msg_bottom_select_all_tv);
        bottomDeleteAllTV = view.findViewById(R.id.msg_bottom_all_msg_delete);
        bottomCheckBox = view.findViewById(R.id.msg_bottom_checkBox);
        listView = view.findViewById(R.id.msg_list_view);
        smartRefreshLayout = view.findViewById(R.id.msg_swipe);
        // Pull and push gestures arrive in onRefresh and onLoadMore below.
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);

        leftIv = view.findViewById(R.id.msg_title_msg_btn);
        titleName = view.findViewById(R.id.msg_title_middle_txt);
        // The right title button opens the activity's sliding menu, and does nothing while the
        // fragment is detached.
        view.findViewById(R.id.msg_title_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null)
                    mActivity.openSlidingMenu();
            }
        });
        bottomCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed filters out changes made in code, so setChecked calls from
                // selectAllMsg do not run this logic again.
                if (buttonView.isPressed()) {
                    // An empty isall means the user set the box last: every row takes the box's
                    // new state, and the delete button colour follows it.
                    if (isall.equals("")) {
                        ischoose = !ischoose;
                        if (bottomCheckBox.isChecked()) {
                            SetIscheck(true);
                            selectedMsg(true);
                        } else {
                            SetIscheck(false);
                            selectedMsg(false);
                        }
                    } else {
                        // A non-empty isall means the box was last set in code. isall is cleared
                        // so the next tap takes the first branch, and the button is reset before
                        // the new state is applied.
                        isall = "";
                        ischoose = bottomCheckBox.isChecked();
                        selectedMsg(false);
                        if (bottomCheckBox.isChecked()) {
                            SetIscheck(true);
                            selectedMsg(true);
                        } else {
                            SetIscheck(false);
                            selectedMsg(false);
                        }
                    }
                }
            }
        });
        bottomDeleteAllTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three lists are rebuilt from scratch on every press, so earlier selections
                // never leak into this deletion.
                detelelist.clear();
                detelelocallist.clear();
                keeplist.clear();
                // Splits the shown rows: checked ones give ids for the request and objects for
                // local removal, the rest go to keeplist. For example, with five rows and rows 1
                // and 3 checked, two ids are sent and keeplist holds three rows.
                for (int i = 0; i < msgInfoList.size(); i++) {
                    if (msgInfoList.get(i).isIscheck()) {
                        detelelist.add(msgInfoList.get(i).getId());
                        detelelocallist.add(msgInfoList.get(i));
                    } else {
                        keeplist.add(msgInfoList.get(i));
                    }
                }
                // The confirm dialog opens only when at least one row is checked; otherwise the
                // press does nothing.
                if (detelelist.size() > 0) {
                    DialogSimple dialog = new DialogSimple(getActivity());
                    dialog.setTitle(getString(R.string.del_info));
                    dialog.setSureTitle(getString(R.string.edt_sure));
                    dialog.setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (detelelist.size() > 0) {
                                // Without a network the rows stay on screen and the user is only
                                // told to connect.
                                if (ActionConst.isNetworkAvailable(getActivity())) {
                                    // Rows leave the screen before the request is sent. Because
                                    // msg_flag is false in delete mode, the TabChange call and
                                    // flip that follow leave delete mode.
                                    msgInfoList.removeAll(detelelocallist);
                                    deleteMsg();
                                    TabChange(msg_flag);
                                    msg_flag = !msg_flag;
                                } else {
                                    showToask(R.string.connet_net);
                                }
                            } else {
                                detelelist.clear();
                                keeplist.clear();
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });
        // The left title icon switches delete mode on and off through the same flag-and-flip pair
        // as the delete flow.
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null) {
                    TabChange(msg_flag);
                    msg_flag = !msg_flag;
                }
            }
        });
    }

    /**
     * Sets every row's check state to the same value and redraws the list. adapter must already
     * exist, which initData guarantees.
     */
    private void SetIscheck(boolean isCheck) {
        for (int i = 0; i < msgInfoList.size(); i++) {
            msgInfoList.get(i).setIscheck(isCheck);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Creates the list adapter and registers this fragment for its row callbacks. noData may later
     * swap in a placeholder adapter, and showHeader swaps this one back.
     */
    private void initData() {
        adapter = new MsgNewAdapter(getContext());
        adapter.setItemListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * Resets the screen for an empty list: leaves delete mode if it is on, greys the delete
     * button, marks isall non-empty and clears firstId. If the last list had a folder header
     * (flagCtrl or flagMsg), pull-to-refresh stays on. Otherwise both gestures are disabled and
     * NoMsgAdapter replaces the list adapter.
     */
    private void noData() {
        showleft = false;
        selectedMsg(false);
        isall = "sgs";
        if (!msg_flag) {
            TabChange(false);
            msg_flag = !msg_flag;
        }
        firstId = "";
        if (flagCtrl || flagMsg) {
            smartRefreshLayout.setEnableRefresh(true);
            smartRefreshLayout.setEnableLoadMore(false);
        } else {
            smartRefreshLayout.setEnableRefresh(false);
            smartRefreshLayout.setEnableLoadMore(false);

            noDataAdapter = new NoMsgAdapter(getActivity());
            listView.setAdapter(noDataAdapter);
        }
        if (mActivity != null)
            mActivity.setNoIsreadmsg();
    }

    /**
     * 用于进行标题左侧的切换
     */
    public void TabChange(boolean flag) {
        // Entering delete mode turns off both gestures, hides the activity's bottom tabs and
        // folder headers, shows the delete bar, and puts the adapter into delete mode.
        if (flag) {
            XListView.mIsShown = true;
            smartRefreshLayout.setEnableRefresh(false);
            smartRefreshLayout.setEnableLoadMore(false);
            leftIv.setImageResource(R.drawable.delete_selector);
            mActivity.hideBottomTab();
            bottomDeleteRl.setVisibility(View.VISIBLE);
            // Select-all can only be used when there is at least one row to select.
            if (msgInfoList.size() > 0)
                bottomCheckBox.setEnabled(true);
            else
                bottomCheckBox.setEnabled(false);
            titleName.setText(R.string.choose_msg);
            leftIv.setVisibility(View.VISIBLE);
            if (null != ctrlResultItem)
                ctrlResultItem.setVisibility(View.GONE);
            if (null != baoyangViewItem)
                baoyangViewItem.setVisibility(View.GONE);
            adapter.setDelete(true);
        } else {
            // Leaving delete mode turns refresh back on, but load-more stays off even if pages
            // remain in type3List.
            adapter.setDelete(false);
            smartRefreshLayout.setEnableRefresh(true);
            smartRefreshLayout.setEnableLoadMore(false);
            for (int i = 0; i < msgInfoList.size(); i++) {
                if (index != -2) {
                    msgInfoList.get(index).setIscheck(false);
                }
            }
            leftIv.setImageResource(R.drawable.nev_icon_new);
            mActivity.showBottomTab();
            bottomDeleteRl.setVisibility(View.GONE);
            titleName.setText(R.string.msgnotice);
            if (null != ctrlResultItem)
                ctrlResultItem.setVisibility(View.VISIBLE);
            if (null != baoyangViewItem)
                baoyangViewItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A "typechange" command switches delete mode exactly as a tap on the left title icon does.
     */
    @Override
    public void onReviceObserver(String type, Intent data) {
        if (type.equals("typechange")) {
            TabChange(msg_flag);
            msg_flag = !msg_flag;
        }
    }

    @Override
    protected void doHttpResponse(ResponseData data) {
        super.doHttpResponse(data);
        // Every reply, whatever its status, closes the loading dialog, re-opens the isFinish gate
        // and stops both refresh animations before it is dispatched.
        DialogLoadingClose();
        isFinish=true;
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        if (data.getStatus().equals("200")) {
            switch (data.getScode()) {
                // The reply is cast to LoginRes and stored in ActionConst. Observers are told
                // about the login, and the notice list is requested again.
                case "1002": {
                    LoginRes res = (LoginRes) data;
                    Intent intent = new Intent();
                    ActionConst.loginData = res;
                    ObserverService.getInstance().sendCmd("login", intent);
                    if (TextUtils.equals("1", res.getHasNewMessage())) {
                        ObserverService.getInstance().sendCmd("MsgNew", intent);
                    }
                    loading.cancel();
                    ObserverService.getInstance().sendCmd("lgfinish", intent);
                    loading(0, 10, true, "");
                }
                break;
                case "1017": {
                    ObserverService.getInstance().sendCmd("logoutsuccess", new Intent());
                }
                break;
                default:
                    switch (data.getScode()) {
                        case "1015": {
                            // Clears the unread badge through "NoMsgNew" when the server reports
                            // no new message, then marks the opened row read locally.
                            IsReadMsg dataRight = (IsReadMsg) data;
                            if (TextUtils.equals(dataRight.getHasNewMessage(), "0")) {
                                ObserverService.getInstance().sendCmd("NoMsgNew", new Intent());
                            }
                            // readNoticeId is set by setRead, so the opened row is found by its id.
                            for (MsgInfo msgInfo : msgInfoList) {
                                if (TextUtils.equals(readNoticeId, msgInfo.getId())) {
                                    msgInfo.setIs_read("1");
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                        break;
                        case "1013": {
                            // Replaces the list with keeplist, the rows left after the last
                            // deletion, and resets the select-all state and the delete button
                            // colour.
                            isall = "";
                            selectedMsg(false);
                            IsReadMsg dataRight = (IsReadMsg) data;
                            if (TextUtils.equals(dataRight.getHasNewMessage(), "0")) {
                                ObserverService.getInstance().sendCmd("NoMsgNew", new Intent());
                            }
                            msgInfoList.clear();
                            detelelist.clear();
                            msgInfoList.addAll(keeplist);
                            keeplist.clear();
                            index = -2;
                            // If rows remain, the delete icon stays visible. If none remain,
                            // noData runs and the "all loaded" footer is removed.
                            if (msgInfoList != null && msgInfoList.size() > 0) {
                                if (isRight) {
                                    XListView.mIsShown = true;
                                    isRight = false;
                                }
                                leftIv.setVisibility(View.VISIBLE);
                            } else {
                                noData();
                                if (footView != null) {
                                    listView.removeFooterView(footView);
                                }
                            }
                        }
                        break;
                        default:
                            leftIv.setVisibility(View.VISIBLE);
                            // Any other scode is treated as a list reply. A null result counts as
                            // empty and hides the delete icon, while an empty non-null list still
                            // goes through showHeader.
                            MsgResultRes msgResultRes = (MsgResultRes) data;
                            List<MsgInfo> msgList = msgResultRes.getResult();
                            if (msgList != null) {
                                showHeader(msgList);
                            } else {
                                leftIv.setVisibility(View.GONE);
                                noData();
                            }

                    }
            }
        } else if (data.status.equals("401")) {
            // A null auto-login value ends handling here. True logs in again silently with the
            // account, password and client id from LoginModel, and the 1002 reply reloads the
            // list. False shows the server message and sends "restart".
            if (loginModel.getAutoLogin(getActivity()) == null) {
                return;
            }
            if (loginModel.getAutoLogin(getActivity())) {
                loading = new Loginloading(getContext());
                loading.setCancelable(false);
                LoginReq loginReq = new LoginReq();
                loginReq.setLang(AppLanguageUtils.getLanguage());
                loginReq.setUser(loginModel.getAccount(getActivity()));
                loginReq.setPassword(loginModel.getPwd(getActivity()));
                loginReq.setClientId(loginModel.getClientid(getActivity()));
                sendHttpRequest(loginReq);
            } else {
                BaseToast.showToast(getActivity(), data.getMsg());
                ObserverService.getInstance().sendCmd("restart", new Intent().putExtra("toast", data.getMsg()));
            }
        } else if (data.status.equals("402")) {
            // Sends "restart" carrying the server message and sets the LOGOUT marker.
            ObserverService.getInstance().sendCmd("restart", new Intent().putExtra("toast", data.getMsg()));
            ActionConst.LOGOUT = "y";
        } else if (data.getStatus().equals("204")) {
            // An empty reply shows the no-message state.
            noData();
        } else {
            // Other statuses keep any rows already shown. keeplist is emptied and the server
            // message is shown as a toast.
            if (msgInfoList.size() <= 0) {
                noData();
            }
            keeplist.clear();
            showToask(data.getMsg());
        }
    }

    /**
     * flagCtrl and flagMsg record whether the last list held notices of type "2" or "1", and
     * noData reads them. isfirst is cleared once a non-empty list arrives.
     */
    private boolean flagCtrl = false, flagMsg = false, isfirst = true;

    /**
     * 当有信息返回时的处理
     *
     * @param list
     */
    private void showHeader(List<MsgInfo> list) {
        // Puts the real adapter back if noData had swapped in the placeholder.
        if (listView.getAdapter() == noDataAdapter) {
            listView.setAdapter(adapter);
        }
        if (list.size() > 0) {
            if (isfirst) {
                isfirst = false;
            }
        }
        flagCtrl = false;
        flagMsg = false;
        boolean hasUnread = false;
        // type3List is cleared rather than replaced, so the list addListData slices from stays the
        // same object.
        if (type3List != null) {
            type3List.clear();
        } else {
            type3List = new ArrayList<>();
        }
        // One pass does three things: any is_read of "0" marks the list unread, types "2" and "1"
        // only switch on their folder header, and every other type goes into type3List.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIs_read().equals("0")) {
                hasUnread = true;
            }
            switch (list.get(i).getMessageType()) {
                case "2":
                    flagCtrl = true;
                    break;
                case "1":
                    flagMsg = true;
                    break;
                default:
                    type3List.add(list.get(i));
                    break;
            }
        }
        // Sets the activity's unread badge from this reply alone, with no regard to earlier ones.
        if (mActivity != null) {
            if (hasUnread)
                mActivity.setIsreadmsg();
            else
                mActivity.setNoIsreadmsg();
        }
        //操作结果消息列表固定显示
        if (flagCtrl) {
            // Each folder header is inflated once and kept while its type appears. It is removed
            // and nulled when a list arrives without that type, so a later list builds it again.
            if (ctrlResult == null) {
                ctrlResult = View.inflate(getActivity(), R.layout.folder_item, null);
                ctrlResult.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The folder screen gets the header's shown text as its title and the
                        // message type as a filter.
                        startActivity(new Intent(getActivity(), MsgFloderListActivity.class).putExtra("title", mainTv1.getText().toString()).putExtra("type", "2"));
                    }
                });
                ctrlResultItem = ctrlResult.findViewById(R.id.folder_item);
                // Headers are attached to the ListView, not the adapter, so they sit above the
                // paged rows.
                listView.addHeaderView(ctrlResult);
                listView.setHeaderDividersEnabled(true);

                mainTv1 = ctrlResult.findViewById(R.id.main_tv);
                mainTv1.setText(R.string.control_result);
            }
        } else {
            if (ctrlResult != null) {
                listView.removeHeaderView(ctrlResult);
                ctrlResult = null;
            }
        }
        //保养通知列表固定显示
        if (flagMsg) {
            if (baoyangView == null) {
                baoyangView = View.inflate(getActivity(), R.layout.baoyang_item, null);
                baoyangView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity(), MsgFloderListActivity.class).putExtra("title", mainTv2.getText().toString()).putExtra("type", "1"));
                    }
                });
                baoyangViewItem = baoyangView.findViewById(R.id.baoyang_rl);
                listView.addHeaderView(baoyangView);
                listView.setHeaderDividersEnabled(true);

                mainTv2 = baoyangView.findViewById(R.id.main_tv);
                mainTv2.setText(R.string.ervice_reminder);
            }
        } else {
            if (baoyangView != null) {
                listView.removeHeaderView(baoyangView);
                baoyangView = null;
            }
        }

        //计算总页数
        maxPage = type3List.size() / limit;
        // Rounds up. For example, 23 rows give 23 / 10 = 2 plus 1 for the remainder, so 3 pages;
        // 20 rows give 2; 0 rows give 0.
        if (type3List.size() % limit > 0) {
            maxPage = maxPage + 1;
        }
        // msgInfoList is emptied and refilled, so a refresh replaces the rows instead of adding to
        // them.
        msgInfoList.clear();

        // Above ten rows, only page 0 is copied and load-more is enabled. With ten or fewer, all
        // rows are copied, load-more is disabled and no footer is added. For example, exactly 10
        // rows give maxPage 1 but take the second branch.
        if (type3List.size() > 10) {
            smartRefreshLayout.setEnableLoadMore(true);
            page = 0;
            addListData(page);
        } else {
            msgInfoList.addAll(type3List);
            smartRefreshLayout.setEnableLoadMore(false);
        }
        adapter.setList(msgInfoList);
    }

    /**
     * Appends one page of type3List to msgInfoList and, once the last page is in, closes paging.
     */
    private void addListData(int pageIndex) {
        // This guard keeps subList from starting past the end when load-more is requested beyond
        // the last page.
        if (pageIndex < maxPage) {
            // Page pageIndex is rows limit * pageIndex up to the next page, clamped to the list.
            // For example, with 23 items pageIndex 2 shows rows 20 to 22.
            int min = 0 + limit * pageIndex;
            int max = min + limit;
            if (max > type3List.size()) {
                max = type3List.size();
            }
            msgInfoList.addAll(type3List.subList(min, max));
            adapter.setList(msgInfoList);
        }
        if (pageIndex >= maxPage - 1) {
            // With the last page in, load-more is turned off and an "all loaded" footer is shown. Any
            // earlier footer is removed first so only one is ever attached.
            smartRefreshLayout.setEnableLoadMore(false);
            if (null != footView) {
                listView.removeFooterView(footView);
            }
            footView = View.inflate(getActivity(), R.layout.layout_footview, null);
            tv_msg_all = footView.findViewById(R.id.tv_msg_all);
            footView.setHorizontalFadingEdgeEnabled(false);
            listView.addFooterView(footView);
        }
    }

    /**
     * A failed request still re-opens the gesture gate and stops the animations.
     */
    @Override
    protected void doHttpError(ErrorData errorData) {
        super.doHttpError(errorData);
        isFinish=true;

        // A failed load-more turns load-more off; a failed refresh leaves it as it was.
        if (!scrollFlag.equals("down")) {//上拉
            smartRefreshLayout.setEnableLoadMore(false);
        }
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
        DialogLoadingClose();
        // The dialog is shown only while withoutNet is false, and the flag is then set true, so
        // failures in a row raise one dialog.
        if (!BaseApplication.getInstance().withoutNet) {
            DialogSimpleNoNet dialog = new DialogSimpleNoNet(getActivity());
            dialog.setTitle(R.string.connet_net);
            dialog.setSureTitle(R.string.dialog_bt_ok);
            dialog.show();
            ShowDialog(dialog);
            BaseApplication.getInstance().withoutNet = true;
        }
    }

    /**
     * Gate for gestures. It is false while a list request or a delayed page load is pending, and
     * onRefresh and onLoadMore do nothing until a reply, an error or the handler message sets it
     * back.
     */
    private boolean isFinish = true;

    /**
     * Does nothing before onAttach has set mActivity. Otherwise it clears the rows, requests the
     * full list with the loading dialog, and sets the title, bottom bar and header texts from
     * resources.
     */
    public void toLoad() {
        if (mActivity == null) {
            return;
        }
        msgInfoList.clear();
        //查询通知列表
        loading(0, 0, true, "");
        bottomSelectAllTV.setText(getString(R.string.chooseall));
        bottomDeleteAllTV.setText(getString(R.string.detele));
        titleName.setText(R.string.msgnotice);
        if (tv_msg_all != null) {
            tv_msg_all.setText(getString(R.string.msg_all));
        }
        if (mainTv1 != null)
            mainTv1.setText(R.string.control_result);
        if (mainTv2 != null)
            mainTv2.setText(R.string.ervice_reminder);
    }

    /**
     * The request is built with fixed values: page 0, limit 1000000 and an empty limit index, so
     * the whole list arrives in one reply and paging is done by showHeader and addListData. flag
     * only decides whether the loading dialog is shown.
     */
    private void loading(int page, int limit, boolean flag, String firstId) {
        isFinish = false;
        if (flag) {
            DialogLoading(R.string.loading);
        }
        MsgNoticeReq req = new MsgNoticeReq();
        req.setUser(loginModel.getAccount(getContext()));
        req.setLimit(1000000);
        req.setLimitIndex("");
        req.setPage(0);
        sendHttpRequest(req);
    }

    private void setRead(String id) {
        MsgNoticeLookReq req = new MsgNoticeLookReq();
        req.setUser(loginModel.getAccount(getContext()));
        // The id is kept so the 1015 reply can find and mark the matching row.
        readNoticeId = id;
        req.setNoticeId(id);
        sendHttpRequest(req);
    }

    @Override
    public void onItemClick(View view, int position) {
        // While the placeholder adapter is shown, a click only writes a log line.
        if (listView.getAdapter() == noDataAdapter) {
            XLog.d(TAG, "没消息");
        } else {
            // The detail screen opens and the read request is sent together. The position indexes
            // msgInfoList directly.
            Intent detailIntent = new Intent(getActivity(), MsgDetailActivity.class);
            detailIntent.putExtra("id", msgInfoList.get(position).getId());
            detailIntent.putExtra("title", msgInfoList.get(position).getTitle());
            detailIntent.putExtra("content", msgInfoList.get(position).getContent());
            detailIntent.putExtra("time", msgInfoList.get(position).getDateTimeDetail());
            startActivity(detailIntent);
            setRead(msgInfoList.get(position).getId());
        }
    }

    /**
     * Deletes one row right away without a dialog: its id is queued, it leaves the list, and
     * keeplist becomes the remaining rows for the 1013 reply to restore.
     */
    @Override
    public void onRightClick(View view, int position) {
        if (ActionConst.isNetworkAvailable(getActivity())) {
            isRight = false;
            detelelist.add(msgInfoList.get(position).getId());
            msgInfoList.remove(position);
            keeplist.clear();
            keeplist.addAll(msgInfoList);
            deleteMsg();
        } else {
            showToask(R.string.connet_net);
        }
    }

    /**
     * Sends the queued ids, shows the deleting dialog and redraws the list, which no longer holds
     * the removed rows.
     */
    private void deleteMsg() {
        if (ActionConst.isNetworkAvailable(getActivity())) {
            DeteleMsgReq deteleMsgReq = new DeteleMsgReq();
            deteleMsgReq.setUser(loginModel.getAccount(getActivity()));
            deteleMsgReq.setNoticeIds(detelelist);
            sendHttpRequest(deteleMsgReq);
            DialogLoading(R.string.deteleing);
            // Emptied right after the request is sent, so the next deletion starts from an empty
            // id list.
            detelelist.clear();
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Flips the row's stored check state and then updates the bottom bar. Unchecking the last
     * checked row greys the delete button, checking any row makes it active, and the select-all
     * box follows isAllSelected.
     */
    @Override
    public void onCheckedChanged(int position, boolean isChecked) {
        if (msgInfoList.get(position).isIscheck()) {
            msgInfoList.get(position).setIscheck(false);

            if (!isSelected()) {
                selectedMsg(false);
            }
            if (isAllSelected()) {
                selectAllMsg(true);
            } else {
                selectAllMsg(false);
            }
        } else {
            msgInfoList.get(position).setIscheck(true);
            selectedMsg(true);
            if (isAllSelected()) {
                selectAllMsg(true);
            } else {
                selectAllMsg(false);
            }
        }
    }

    /**
     * 底部的删除选项的变化
     *
     * @param flag
     */
    public void selectedMsg(boolean flag) {
        // The delete button's colour shows whether any row is selected; the text colour is the
        // same in both states.
        if (flag) {
            bottomDeleteAllTV.setBackgroundColor(Color.parseColor("#0068B7"));
            bottomDeleteAllTV.setTextColor(Color.parseColor("#ffffff"));
        } else {
            bottomDeleteAllTV.setBackgroundColor(Color.parseColor("#7E7E7F"));
            bottomDeleteAllTV.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Changes the select-all box in code, recording the change in isall. Because the box is not
     * pressed, its listener ignores these calls.
     */
    public void selectAllMsg(boolean flag) {
        if (flag) {
            isall = "all";
            bottomCheckBox.setChecked(true);
        } else {
            // Unchecking happens only when the box is checked, so isall is left alone if the box
            // is already clear.
            if (bottomCheckBox.isChecked()) {
                isall = "fall";
                bottomCheckBox.setChecked(false);
            }
        }
    }

    /**
     * Returns true as soon as one checked row is found; an empty list gives false.
     */
    public boolean isSelected() {
        for (int i = 0; i < msgInfoList.size(); i++) {
            if (msgInfoList.get(i).isIscheck()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false at the first unchecked row. An empty list gives true, so unchecking the only
     * row leaves select-all checked.
     */
    public boolean isAllSelected() {
        for (int i = 0; i < msgInfoList.size(); i++) {
            if (!msgInfoList.get(i).isIscheck()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Handed to MainActivity in onAttach. onLoadMore posts CLOSE_FAN_TOAST_DIALOG here to finish a
     * delayed page load.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    Toast.makeText(mActivity, "click??", Toast.LENGTH_SHORT).show();
                    break;
                // Adds the page that onLoadMore chose, stops the load-more animation and re-opens
                // the gate.
                case CLOSE_FAN_TOAST_DIALOG:
                    addListData(page);
                    smartRefreshLayout.finishLoadMore();
                    isFinish = true;
                    break;
            }
            return false;
        }
    });

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (isFinish) {
            isFinish = false;
            scrollFlag = "up";
            page++;
            mHandler.sendEmptyMessageDelayed(CLOSE_FAN_TOAST_DIALOG, 2000);
        }
    }

    /**
     * Resets paging and requests the whole list again without the loading dialog. The gate stops a
     * second pull while the reply is pending.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (isFinish) {
            page = 0;
            isFinish = false;
            scrollFlag = "down";
            if (firstId.equals("")) {
                loading(page, limit, false, "");
            } else {
                loading(page, 0, false, firstId);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, or the cast throws; the handler is passed to it here.
        mActivity = (MainActivity) activity;
        mActivity.setHandler(mHandler);
    }

    /**
     * Message code shared by onLoadMore and mHandler for the delayed page load.
     */
    private static final int CLOSE_FAN_TOAST_DIALOG = 100002;

    /**
     * EventBus delivers any String event here; the payload is not read, and only the refresh
     * layout is redrawn.
     */
    @Subscribe
    public void onEvent(String data) {
        smartRefreshLayout.invalidate();
    }
}
