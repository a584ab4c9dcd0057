/*
 * Shows a paged list of messages of one type, taken from the "type" and "title" Intent extras. It
 * supports pull-down refresh for newer items, pull-up load for older ones, swipe delete and
 * tap-to-read. Every call goes out through sendHttpRequest and every reply comes back to
 * doHttpResponse. That method branches on status, and for 200 on scode: 1002 re-login, 1015 mark
 * read, 1013 delete done, anything else a message page. scrollFlag records whether the pending
 * page came from a refresh or a load-more. isFinish blocks new list gestures while a request is
 * outstanding.
 */
package com.neusoft.denza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.neusoft.denza.R;
import com.neusoft.denza.adapter.MsgNewAdapter;
import com.neusoft.denza.adapter.NoMsgAdapter;
import com.neusoft.denza.consts.ActionConst;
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

public class MsgFloderListActivity extends  BaseActivity implements OnRefreshLoadMoreListener,MsgFragmentItemListener {
    private ListView listView;
    private MsgNewAdapter adapter;
    private NoMsgAdapter noDataAdapter;
    private TextView titleTv;
    private Button back;
    private Loginloading loading;
    private String title = "";
    /**
     * isFinish is false from loading() until the next doHttpResponse, and onRefresh and onLoadMore
     * do nothing while it is false. isfirst stays true until the first non-empty page arrives, and
     * it keeps that first load from broadcasting MsgNew.
     */
    private boolean isDelete = true,isFinish = true,isfirst = true;
    /**
     * Either "down" (refresh: newer items go in front) or "up" (load more: older items are
     * appended). It is set before each list request and read when that request's reply arrives.
     */
    private String scrollFlag = "down";
    private LoginModel loginModel = LoginModel.getInstance();
    /**
     * Backs the message adapter; items are prepended or appended by addList and removed by
     * onRightClick.
     */
    private List<MsgInfo> msgInfoList = new ArrayList<MsgInfo>();
    /**
     * Ids queued for the next delete request; deleteMsg empties it after building the request.
     */
    private List<String> detelelist = new ArrayList<>();
    /**
     * Copy of the remaining items taken in onRightClick; the 1013 reply rebuilds msgInfoList from
     * it.
     */
    private List<MsgInfo> keeplist = new ArrayList<>();
    /**
     * readId is the position of the last tapped item, so the 1015 reply knows which entry to mark
     * read.
     */
    private int index = -2,readId;
    /**
     * Ids of the first and last items shown. firstId anchors refresh requests and endId anchors
     * load-more requests. noData resets firstId to empty so the next refresh asks for a normal
     * first page.
     */
    private String firstId = "",endId = "";
    private int page=0;
    /**
     * Static, so shared with other classes. This class sets showLeft after each loaded page, and
     * on a delete reply turns a true isRight into XListView.mIsShown.
     */
    public static boolean showLeft = false;
    public static boolean isRight = false;
    private SmartRefreshLayout smartRefreshLayout;
    private String type = "";
    private TextView tv_msg_all;
    private View footView;
    int listlength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list_new);
        initView();
        initData();
    }

    private void initData(){
        if (ActionConst.isNetworkAvailable(this)) {
            title = getIntent().getStringExtra("title");
            type = getIntent().getStringExtra("type");
            titleTv.setText(title);
            // First page: page 0, 10 items, no anchor id, with the loading dialog.
            loading(page,10,true,"");
            adapter = new MsgNewAdapter(this);
            adapter.setItemListener(this);
            listView.setAdapter(adapter);
        } else {
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
        }

    }

    private void initView(){
        listView = findViewById(R.id.msg_floder_list_view);
        titleTv = (TextView)findViewById(R.id.title_middle_txt);
        back = (Button)findViewById(R.id.title_left_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        smartRefreshLayout = findViewById(R.id.msg_swipe);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        noDataAdapter = new NoMsgAdapter(this);
    }

    @Override
    protected void doHttpResponse(ResponseData data) {
        super.doHttpResponse(data);
        // Every reply, of whatever kind, closes the dialog, clears the in-flight block and ends
        // both refresh animations, so the pull gestures are released even on error statuses.
        DialogLoadingClose();
        isFinish =true;
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        if (data.getStatus().equals("200")) {

            // Under status 200 the scode identifies which request the reply belongs to, and the
            // casts below rely on the reply object matching that scode.
            if(data.getScode().equals("1002")){

                // 1002 answers the silent re-login sent on 401. The session is stored, observers
                // hear "login" (and "MsgNew" if the server flags new messages), the login dialog
                // is cancelled and the first page is requested again.
                LoginRes login = (LoginRes) data;
                Intent mIntent = new Intent();
                ActionConst.loginData = login;
                ObserverService.getInstance().sendCmd("login", mIntent);
                //是否有最新消息
                if (login.getHasNewMessage() != null && "1".equals(login.getHasNewMessage())) {
                    ObserverService.getInstance().sendCmd("MsgNew", mIntent);
                }
                loading.cancel();
                ObserverService.getInstance().sendCmd("lgfinish", mIntent);

                loading(0,10,true,"");
            }  else if(data.getScode().equals("1017")){
                ObserverService.getInstance().sendCmd("logoutsuccess", new Intent());
            }
            else if(data.getScode().equals("1015")){

                // 1015 answers the mark-as-read request sent from onItemClick. The entry at readId
                // is set to "1", and NoMsgNew is broadcast when the server reports no unread
                // messages remain.
                IsReadMsg re = (IsReadMsg) data;
                if(re.getHasNewMessage().equals("0")){
                    ObserverService.getInstance().sendCmd("NoMsgNew", new Intent());
                }
                msgInfoList.get(readId).setIs_read("1");
                adapter.notifyDataSetChanged();

            } else if(data.getScode().equals("1013")){
                // 1013 answers a delete. The list is replaced by the copy taken in onRightClick;
                // if nothing remains, the empty state is shown and any end-of-list footer is
                // removed.
                IsReadMsg re = (IsReadMsg) data;
                msgInfoList.clear();
                detelelist.clear();
                msgInfoList.addAll(keeplist);
                keeplist.clear();
                index = -2;
                if(msgInfoList!=null && msgInfoList.size()>0){
                    if(isRight){
                        XListView.mIsShown = true;
                        isRight = false;
                    }
                }else {
                    noData();
                    if(footView !=null){
                        listView.removeFooterView(footView);
                    }
                }
            }  else{
                // Any other 200 reply is a page of messages.
                MsgResultRes result = (MsgResultRes) data;
                List<MsgInfo> list = ((MsgResultRes)data).getResult();
                if(list!=null && list.size()>0){
                    // page only advances on a non-empty load-more reply.
                    if(scrollFlag.equals("up")){//上拉
                        page ++;
                    }

                    addList(list);
                    if(msgInfoList.size()>0 && list.size() == 0){
                        if(footView != null ){
                            listView.removeFooterView(footView);
                        }
                    }
                    if(isfirst){//第一次进来的
                        isfirst = false;
                    }else{
                        // After the first load, MsgNew is broadcast only for a pull-down refresh,
                        // that is when newer items were fetched on top.
                        if(!scrollFlag.equals("up")){//下拉
                            ObserverService.getInstance().sendCmd("MsgNew",new Intent());
                        }
                    }
                    if(msgInfoList.size()>0){

                        // endId and firstId are recomputed from the list ends after merging. For
                        // example, if the list order holds ids "9","8","7", firstId becomes "9"
                        // and endId "7". The next load-more then sends "7" as the limit index and
                        // the next refresh sends "9".
                        endId = msgInfoList.get(msgInfoList.size()-1).getId();
                        firstId =msgInfoList.get(0).getId();
                        adapter.setList(msgInfoList);
                        adapter.notifyDataSetChanged();
                    }
                    // A non-empty page turns load-more back on after a 204 or noData may have
                    // turned it off.
                    smartRefreshLayout.setEnableLoadMore(true);
                    showLeft = true;
                    isDelete = true;
                    for (int k=0;k<msgInfoList.size();k++){
                        if(!msgInfoList.get(k).getIs_read().equals("1")){
                            break;
                        }
                    }
                }else {
                    // An empty page switches to the empty state only when nothing is shown yet;
                    // items already shown stay.
                    if(msgInfoList.size()<=0){
                        noData();
                    }
                }
            }

        } else  if(data.status.equals("401")){
            if(loginModel.getAutoLogin(this)==null){
                return;
            }
            // With auto-login on, a non-cancelable login dialog is created (the 1002 branch
            // cancels it) and a login request is sent with the stored credentials and client id.
            if(loginModel.getAutoLogin(this)){
                loading = new Loginloading(MsgFloderListActivity.this);
                loading.setCancelable(false);
                LoginReq req = new LoginReq();
                req.setLang(AppLanguageUtils.getLanguage());
                req.setUser(loginModel.getAccount(this));
                String pwds = loginModel.getPwd(this);
                req.setPassword(pwds);
                XLog.i("myLog", "个推ID：" + loginModel.getClientid(this));
                req.setClientId(loginModel.getClientid(this));
                sendHttpRequest(req);
            }else{
                BaseToast.showToast(this, data.getMsg());
                ObserverService.getInstance().sendCmd("restart", new Intent().putExtra("toast", data.getMsg()));
            }
        }else if(data.status.equals("402")) {
            ObserverService.getInstance().sendCmd("restart", new Intent().putExtra("toast", data.getMsg()));
            ActionConst.LOGOUT = "y";
        } else if(data.getStatus().equals("204")){//没有消息列表
            // On load-more, 204 means nothing older is left. Load-more is disabled and a footer
            // view is attached, after removing any earlier footer, so footers never stack. On
            // refresh, the empty state is shown only during the first load.
            if(scrollFlag.equals("up")){//上拉
                smartRefreshLayout.setEnableLoadMore(false);
                if(footView !=null){
                    listView.removeFooterView(footView);
                }
                footView = View.inflate(MsgFloderListActivity.this,R.layout.layout_footview,null);
                tv_msg_all = (TextView)footView.findViewById(R.id.tv_msg_all);
                footView.setHorizontalFadingEdgeEnabled(false);
                listView.addFooterView(footView);

            } else {
                if(isfirst){//第一次进来的
                    noData();
                }
            }
        }else{
            // For any other status, the empty state is shown if nothing is listed, the delete copy
            // is discarded and the server message is shown.
            if(msgInfoList.size()<=0){
                noData();
            }
            keeplist.clear();
            showToask(data.getMsg());
        }
    }

    /**
     * strpage and strlimit go straight into MsgNoticeReq, together with strlastId as the limit
     * index and this activity's type. flag only decides whether the loading dialog shows. Clearing
     * isFinish marks a list request as in flight.
     */
    private void loading(int strpage, int strlimit, boolean flag, String strlastId) {
        isFinish =false;
        if (flag) {
            DialogLoading(R.string.loading);
        }
        MsgNoticeReq requ = new MsgNoticeReq();
        requ.setUser(loginModel.getAccount(this));
        requ.setLimit(strlimit);
        requ.setLimitIndex(strlastId);
        requ.setPage(strpage);
        requ.setType(type);
        sendHttpRequest(requ);
    }

    /**
     * Swaps the list to NoMsgAdapter with a transparent divider and disables load-more; onRefresh
     * switches back to the message adapter and divider.
     */
    private void noData(){
        smartRefreshLayout.setEnableLoadMore(false);
        noDataAdapter = new NoMsgAdapter(this);
        firstId ="";
        listView.setDivider(ContextCompat.getDrawable(this, R.color.transparent));
        listView.setAdapter(noDataAdapter);
    }

    /**
     * On "up", the whole page is appended in server order. On "down", the page is walked from its
     * last element to its first, and each item whose message type equals this activity's type is
     * inserted at index 0. A page [A,B] therefore inserts B, then A, giving [A,B,old items...].
     */
    private void addList(List<MsgInfo> list){
        if(scrollFlag.equals("up")){//上拉
            listlength = msgInfoList.size();
            msgInfoList.addAll(list);
        } else if(scrollFlag.equals("down")){//下拉
            for (int j = list.size() - 1; j >= 0; j--) {
                if (list.get(j).getMessageType().equals(type)) {
                    msgInfoList.add(0, list.get(j));
                }
            }
        }

    }
    /**
     * Load-more always asks for page 0 with 10 items, with endId as the limit index; no loading
     * dialog is shown.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if(isFinish){
            if (ActionConst.isNetworkAvailable(this)) {
                isFinish = false;
                scrollFlag = "up";
                loading(0,10,false,endId);
            }else{
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reattaches the message adapter and divider in case noData replaced them. With no known first
     * id it asks for a normal 10-item page; otherwise it asks with limit 0 and firstId as the
     * limit index.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if(isFinish){
            if (ActionConst.isNetworkAvailable(this)) {
                listView.setAdapter(adapter);
                listView.setDivider(ContextCompat.getDrawable(this, R.color.msg_list_divider));
                listView.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.y2));
                isFinish = false;
                scrollFlag = "down";
                if(firstId.equals("")){
                    loading(0,10,false,"");
                }else{
                    loading(0,0,false,firstId);
                }
            }else{
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Removes the swiped item locally and copies the remaining list into keeplist before asking
     * the server to delete its id; the 1013 reply rebuilds msgInfoList from that copy.
     */
    @Override
    public void onRightClick(View view, int position) {
        if (ActionConst.isNetworkAvailable(this)) {
            isDelete = false;
            isRight = false;
            detelelist.add(msgInfoList.get(position).getId());
            msgInfoList.remove(position);
            keeplist.addAll(msgInfoList);
            deleteMsg();
        } else {
            showToask(R.string.connet_net);
        }
    }

    /**
     * Sends every queued id in one DeteleMsgReq, shows the deleting dialog, empties the queue and
     * refreshes the adapter, so the removed row disappears at once.
     */
    private void deleteMsg() {
        if (ActionConst.isNetworkAvailable(this)) {
            DeteleMsgReq requ = new DeteleMsgReq();
            requ.setUser(loginModel.getAccount(this));
            requ.setNoticeIds(detelelist);
            sendHttpRequest(requ);
            DialogLoading(R.string.deteleing);
            detelelist.clear();

            //处理删除之后数据
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCheckedChanged(int position,boolean isCheck) {
    }


    /**
     * Opens MsgDetailActivity with the item's fields as extras, stores the position in readId and
     * tells the server the item was viewed; the 1015 reply then marks it read locally.
     */
    @Override
    public void onItemClick(View view,int position) {

        Intent intent = new Intent(this,MsgDetailActivity.class);
        intent.putExtra("id",msgInfoList.get(position).getId());
        intent.putExtra("title",msgInfoList.get(position).getTitle());
        intent.putExtra("content",msgInfoList.get(position).getContent());
        intent.putExtra("time",msgInfoList.get(position).getDateTimeDetail());
        startActivity(intent);
        readId = position;
        setRead(msgInfoList.get(position).getId());
    }
    private void setRead(String id){
        MsgNoticeLookReq req = new MsgNoticeLookReq();
        req.setUser(loginModel.getAccount(this));
        req.setNoticeId(id);
        sendHttpRequest(req);
    }
}
