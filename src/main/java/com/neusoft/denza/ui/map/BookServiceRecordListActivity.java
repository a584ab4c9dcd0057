/*
 * Lists the service appointment records for the logged-in VIN in pages of 5, lets the user delete
 * one after a confirmation dialog, and reloads when an observer notification arrives. Every
 * request goes through sendHttpRequest and comes back in doHttpResponse or doHttpError.
 * doHttpResponse treats scode "1021" as a delete result and any BookServiceRecordRes as a page.
 * Shared fields carry state across these callbacks: scrollflag chooses between appending and
 * replacing, page tracks position, and isfinish blocks new pulls while a request is in flight.
 * positionNo and recordIds carry the pending delete. Login-related statuses either log in again
 * with stored credentials or send a "restart" command.
 */
package com.neusoft.denza.ui.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.adapter.BookServiceRecordAdapters;
import com.neusoft.denza.adapter.NoNetAdapter;
import com.neusoft.denza.adapter.NoRecordAdapter;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.BookServiceRecordReq;
import com.neusoft.denza.data.request.DeleteBookServiceRecordReq;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.response.BookServiceRecord;
import com.neusoft.denza.data.response.BookServiceRecordRes;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.service.ObserverService;
import com.neusoft.denza.ui.BaseActivity;
import com.neusoft.denza.ui.dialog.DialogSimple;
import com.neusoft.denza.ui.dialog.DialogSimpleNoNet;
import com.neusoft.denza.ui.dialog.Loginloading;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.XLog;
import com.neusoft.denza.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookServiceRecordListActivity extends BaseActivity implements XListView.IXListViewListener, ObserverService.ObserverListener {
    private ImageView title_left_btn;
    private TextView title_middle_txt;
    private List<BookServiceRecord> serviceRecordList = new ArrayList<BookServiceRecord>();
    private BookServiceRecordAdapters recordAdapters;
    private XListView recordXLv;
    /**
     * Holds the list size before the last append; setViewData uses it to scroll to where the new
     * rows begin.
     */
    private int listlength;
    /**
     * "up" means the next page is appended, and "down" means the list is replaced by page 0.
     */
    private String scrollflag = "down";
    /**
     * Zero-based page index sent with each list request.
     */
    private int page = 0;
    /**
     * Marks the end of the list. It is removed whenever setViewData or setViewNoData runs.
     */
    View footView;
    private NoRecordAdapter noadapter;
    private NoNetAdapter noNetAdapter;
    private Loginloading loading;
    /**
     * Set to false when a request starts and to true when it returns. toRequest ignores pulls
     * while it is false.
     */
    private boolean isfinish;
    private LoginModel loginModel = LoginModel.getInstance();
    /**
     * Ids sent in the delete request. It holds at most one, because it is cleared before each add.
     */
    private List<String> recordIds = new ArrayList<String>();
    /**
     * Index of the row removed when a delete result arrives; -1 until a row is picked.
     */
    private int positionNo = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_service_record_list);
        if (AppLanguageUtils.isChinese()) {
            FontHelper.applyFont(this, findViewById(R.id.book_confirm_layout), "Roboto-Regular.ttf");
        }else {
            FontHelper.applyFont(this, findViewById(R.id.book_confirm_layout), "tahoma.ttf");
        }

        initView();
        // The first load asks for page 0 with 5 rows and shows the loading dialog.
        loading(page, 5, true);
    }

    private void initView() {
        initTitle();
        recordXLv = (XListView) findViewById(R.id.book_record_listview);
        recordXLv.setXListViewListener(this);
        recordXLv.setCacheColorHint(0);
        recordXLv.setIsHuaDong(false);
        recordXLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                recordXLv.setIsHuaDong(false);
            }
        });
    }

    private void initTitle() {
        title_middle_txt = (TextView) findViewById(R.id.title_middle_txt);
        title_left_btn = (ImageView) findViewById(R.id.title_left_btn);
        title_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookServiceRecordListActivity.this.finish();
            }
        });
        title_middle_txt.setText(R.string.reservation_record);
    }


    private void setViewData() {
        recordAdapters = new BookServiceRecordAdapters(getApplicationContext(), serviceRecordList, new BookServiceRecordAdapters.IOnItemRightClickListener() {
            @Override
            public void onRightClick(View v, int position) {
                // Deletion needs a network connection. deleteMsg only opens the dialog, so the row
                // is actually removed later, when the "1021" response arrives.
                if (ActionConst.isNetworkAvailable(BookServiceRecordListActivity.this.getApplicationContext())) {
                    recordIds.clear();
                    recordIds.add(serviceRecordList.get(position).getId());
                    positionNo = position;
                    deleteMsg();
                    if (serviceRecordList.size() == 0) {
                        setViewNoData();
                    }
                } else {
                    showToask(R.string.no_network);
                }
            }
        });
        // A new adapter is created on every call, always over the same serviceRecordList instance.
        recordXLv.setDividerHeight(12);
        recordXLv.setAdapter(recordAdapters);
        if (footView != null)
            recordXLv.removeFooterView(footView);
        recordAdapters.notifyDataSetChanged();
        // After an append, the list scrolls back to the last previously loaded row. For example,
        // with 5 old rows and 5 new ones, listlength is 5 and setSelection gets 4.
        if (scrollflag.equals("up")) {
            recordXLv.setSelection(listlength - 1);
        }
    }

    /**
     * Shows the empty state: pull-up loading is turned off and the record adapter is replaced with
     * NoRecordAdapter.
     */
    private void setViewNoData() {
        recordXLv.setPullLoadEnable(false);
        recordXLv.setDividerHeight(0);
        if (footView != null)
            recordXLv.removeFooterView(footView);
        noadapter = new NoRecordAdapter(getApplicationContext());
        recordXLv.setAdapter(noadapter);
    }

    private void loading(int page, int rows, boolean ishowDialog) {
        // Clearing isfinish makes toRequest drop further pulls until this request completes.
        isfinish = false;
        if (ishowDialog) {
            DialogLoading(R.string.loading);
        }
        BookServiceRecordReq req = new BookServiceRecordReq();
        req.setVin(ActionConst.loginData.getVin());
        req.setLimit(rows);
        req.setPage(page);
        sendHttpRequest(req);
    }

    /**
     * Only OK clears recordIds. A cancelled dialog leaves its id queued until the next right-click
     * replaces it.
     */
    private void deleteMsg() {
        DialogSimple ds = new DialogSimple(this);
        ds.setTitle(R.string.delete_record);
        ds.setSureTitle(R.string.poi_dialog_ok);
        ds.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteBookServiceRecordReq req = new DeleteBookServiceRecordReq();
                req.setAppointments(recordIds);
                sendHttpRequest(req);
                DialogLoading(R.string.deteleing);
                recordIds.clear();
            }
        });
        ds.show();
        ShowDialog(ds);
    }

    /**
     * Left empty; pages are requested only from onCreate, toRequest and onReviceObserver.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void toRequest(String flag, String time) {
        // Flag "1" advances page and appends: from page 0 it loads page 1 without a dialog. Flag
        // "0" resets to page 0 and replaces the list.
        if (isfinish) {
            isfinish = false;
            if (flag.equals("1")) {// 上拉
                scrollflag = "up";
                page++;
                loading(page, 5, false);
            } else {
                if (flag.equals("0")) {// 下拉
                    scrollflag = "down";
                    page = 0;
                    loading(page, 5, false);
                }
            }
        }
    }


    private void addList(List<BookServiceRecord> mlist) {
        // On "up", the old size is saved before appending so setViewData can scroll to the join.
        // On "down", the list is cleared first.
        if (scrollflag.equals("up")) {
            listlength = serviceRecordList.size();
            serviceRecordList.addAll(mlist);
        } else {
            if (scrollflag.equals("down")) {
                serviceRecordList.clear();
                serviceRecordList.addAll(mlist);
            }
        }

    }

    @Override
    public void onReviceObserver(String action, Intent data) {
        // Any observer action reloads page 0 without the loading dialog.
        page = 0;
        loading(page, 5, false);
    }


    private void setFootView() {
        recordXLv.setPullLoadEnable(false);
        footView = View.inflate(this, R.layout.layout_footview, null);
        footView.setHorizontalFadingEdgeEnabled(false);
        // Returning true consumes every touch on the footer, so it never reaches the list.
        footView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        recordXLv.addFooterView(footView);
    }

    @Override
    protected void doHttpResponse(ResponseData res) {
        super.doHttpResponse(res);
        DialogLoadingClose();
        // isfinish is set before the status checks, so the next pull is accepted whatever the
        // outcome.
        isfinish = true;

        recordXLv.stopLoadMore();
        recordXLv.stopRefresh();

        // The pull header shows the localized word for today followed by the current time, such as
        // "14:05".
        recordXLv.setRefreshTime(getString(R.string.today) + " " + getStringToday());
        BookServiceRecordRes response = new BookServiceRecordRes();
        if (res.getStatus().equals("200")) {

            // Any "200" response with scode "1021" is treated as a delete result and removes the
            // row at positionNo. Every other "200" record-list response is read as a page of records.
            if (res.getScode().equals("1021")) {
                serviceRecordList.remove(positionNo);
                recordAdapters.notifyDataSetChanged();
                if (serviceRecordList.size() == 0) {
                    setViewNoData();
                }
            } else if (res instanceof BookServiceRecordRes) {


                List<BookServiceRecord> mList = new ArrayList<BookServiceRecord>();
                response = (BookServiceRecordRes) res;
                mList = response.getRecord();
                // A non-empty page is merged by scrollflag, pull-up is re-enabled and the adapter
                // is rebuilt. An empty page shows the empty state if nothing is loaded yet, and
                // otherwise adds the end-of-list footer.
                if (mList != null && mList.size() > 0) {
                    addList(mList);
                    recordXLv.setPullLoadEnable(true);
                    setViewData();
                } else {
                    if (serviceRecordList.size() <= 0) {
                        setViewNoData();
                    } else if (serviceRecordList.size() != 0 && (mList == null || mList.size() == 0)) {
                        setFootView();
                    }
                }
            }

        } else if (res.status.equals("401")) {
            // If getAutoLogin returns null, nothing else is done for this reply.
            if (loginModel.getAutoLogin(getApplicationContext()) == null) {
                return;
            }
            // With auto-login on, a login request is sent with the stored account, password and
            // client id. Otherwise a "restart" command is sent carrying the server message as
            // "toast".
            if (loginModel.getAutoLogin(getApplicationContext()) == true) {
                loading = new Loginloading(this);
                loading.setCancelable(false);
                LoginReq req = new LoginReq();
                req.setLang(AppLanguageUtils.getLanguage());
                req.setUser(loginModel.getAccount(getApplicationContext()));
                req.setPassword(loginModel.getPwd(getApplicationContext()));
                req.setClientId(loginModel.getClientid(getApplicationContext()));
                sendHttpRequest(req);

            } else {
                Intent intent = new Intent();
                intent.putExtra("toast", res.getMsg());
                ObserverService.getInstance().sendCmd("restart", intent);
            }

        } else if (res.status.equals("402")) {
            Intent intent = new Intent();
            intent.putExtra("toast", res.getMsg());
            ObserverService.getInstance().sendCmd("restart", intent);
            ActionConst.LOGOUT = "y";
            XLog.i("myLog", "ResponseStatus:" + ActionConst.LOGOUT);
        } else if (res.getStatus().equals("204")) {
            // An empty reply while paging up adds the footer. Any other case clears the list and
            // shows the empty state.
            if (scrollflag.equals("up")) {
                setFootView();
            } else {
                serviceRecordList.clear();
                setViewNoData();
            }
        } else {
            // For other statuses, rows already loaded stay on screen, and the server message is
            // always shown.
            if (serviceRecordList.size() <= 0) {
                setViewNoData();
            }
            showToask(res.getMsg());
        }
    }

    @Override
    protected void doHttpError(ErrorData err) {
        super.doHttpError(err);
        isfinish = true;
        // Pull-up is turned off only when the failed request was an "up" page.
        if (!scrollflag.equals("down")) {
            recordXLv.setPullLoadEnable(false);
        }
        recordXLv.stopLoadMore();
        recordXLv.stopRefresh();

        DialogLoadingClose();
        DialogSimpleNoNet Dialog = new DialogSimpleNoNet(this);
        Dialog.setTitle(R.string.connet_net);

        Dialog.setSureTitle(R.string.dialog_bt_ok);

        Dialog.show();
        ShowDialog(Dialog);
        // The list switches to NoNetAdapter even if records were already loaded.
        recordXLv.setDividerHeight(0);
        noNetAdapter = new NoNetAdapter(getApplicationContext());
        recordXLv.setAdapter(noNetAdapter);

    }

    public String getStringToday() {
        Date currentTime = new Date();
        // Formats the current time as 24-hour HH:mm, using the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

}
