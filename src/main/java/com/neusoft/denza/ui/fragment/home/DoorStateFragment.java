/*
 * Shows the remote state of a car's doors, windows, hood and trunk, and sends lock and
 * close-window commands, then polls for their outcome. State arrives three ways: cached CarInfoRes
 * JSON read at view creation, CarInfoRes events on EventBus, and "carStatus" pushes from
 * ObserverService that are relayed through mHandler before upDateUI redraws. A button tap goes
 * through sendPost's password dialog to a ControlReq kept in mSendingRequest. doHttpResponse then
 * branches on the returned status and scode: it resends, reports a failure, or, when a controlID
 * comes back, starts a poll loop on countdownHandler. The poll repeats every cycleTime until a
 * "200" result or the countdownTime deadline, and onDestroy unregisters the listeners and stops
 * both loops.
 */
package com.neusoft.denza.ui.fragment.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.ControlReq;
import com.neusoft.denza.data.request.ExecuteReq;
import com.neusoft.denza.data.request.GetControlResultReq;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.response.CarInfoRes;
import com.neusoft.denza.data.response.ControlInstructionRes;
import com.neusoft.denza.data.response.GetControlResultRes;
import com.neusoft.denza.data.response.PushMsgInfo;
import com.neusoft.denza.data.response.Status472Res;
import com.neusoft.denza.event.LanguagesChangeEvent;
import com.neusoft.denza.event.QueryControlEndEvent;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.service.ObserverService;
import com.neusoft.denza.service.PushIntentService;
import com.neusoft.denza.ui.MainActivity;
import com.neusoft.denza.ui.dialog.DialogCtrlPwd;
import com.neusoft.denza.ui.dialog.DialogLoBat;
import com.neusoft.denza.ui.dialog.LoadingDialog;
import com.neusoft.denza.ui.fragment.NewBaseFragment;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.SharedPreferencesUtil;
import com.neusoft.denza.utils.Tool;
import com.neusoft.denza.utils.XLog;
import com.neusoft.denza.utils.http.HTTPUtils;
import com.neusoft.denza.view.BaseToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens as an ObserverListener for pushed car status and handles clicks on its two control
 * buttons; EventBus subscriptions and HTTP responses from NewBaseFragment feed the same view
 * updates.
 */
public class DoorStateFragment extends NewBaseFragment implements ObserverService.ObserverListener, View.OnClickListener {

    /**
     * The hood and trunk images are shown only while the matching part is reported as "1" and are
     * hidden otherwise.
     */
    private ImageView lock_status_img, hoodgate, trunk;
    /**
     * These flags mirror the last parsed state; carLock gates the lock command and windowsOpen
     * gates the close-window command in onClick.
     */
    private boolean hoodgateOpen = false, trunkOpen = false, doorOpen = false, windowsOpen = false, carLock;
    private ImageView[] door_img, windows_img;
    /**
     * Index order is left1, right1, left2, right2, matching door_img from initView and the
     * positions in the comma-separated door string, so entry i of each array describes the same
     * door.
     */
    private int[] door_img_open_id = new int[]{R.drawable.car_left1_open, R.drawable.car_right1_open, R.drawable.car_left2_open, R.drawable.car_right2_open};
    private int[] door_img_close_id = new int[]{R.drawable.car_left1_close, R.drawable.car_right1_close, R.drawable.car_left2_close, R.drawable.car_right2_close};
    private TextView[] windows_status_txt;
    /**
     * Same left1, right1, left2, right2 order as windows_img and windows_status_txt, so one index
     * picks the image, the label and the drawable for one window.
     */
    private int[] windows_img_close_id = new int[]{R.drawable.window_left1_close, R.drawable.window_right1_close, R.drawable.window_left2_close, R.drawable.window_right2_close};
    private int[] windows_img_open_id = new int[]{R.drawable.window_left1_open, R.drawable.window_right1_open, R.drawable.window_left2_open, R.drawable.window_right2_open};
    private TextView lockDoor;
    private TextView lockWindow;
    private RelativeLayout stateLockRL;
    /**
     * Built without an explicit Looper, so it binds to the Looper of the thread that creates the
     * fragment; carStatus pushes are relayed through it so that upDateUI runs on that thread.
     */
    private Handler mHandler = new Handler(new MyHandlerCallback());
    /**
     * Latest pushed status; written by onReviceObserver and read by upDateUI when message 1 is
     * handled.
     */
    private PushMsgInfo msginfo;

    //空调开启电量低弹框
    private Status472Res status472Res = new Status472Res();
    /**
     * Low-battery dialog created for a 472 response; kept so that mControlTimeOutHandler can
     * cancel it after the delay.
     */
    private DialogLoBat mDialogLoBat;
    /**
     * Last ControlReq sent from sendPost. It is resent on scode 1002 and after the 472 confirm,
     * read for its control type on 2002, and cleared by onControlFaild and initSendHttp.
     */
    private ControlReq mSendingRequest;
    /**
     * Single loading dialog reused by both showControlLoading overloads and set to null by
     * closeControlLoading once it has been dismissed.
     */
    private LoadingDialog loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_door_state, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Guarded so that a second onViewCreated on the same instance does not register twice,
        // which EventBus rejects by throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must run before initCarInfo below, because that method fills the door and
        // window arrays initView creates; initData also needs stateLockRL from it.
        initView(view);
        initData();
        // A Chinese UI uses 16sp button text and Roboto-Regular.ttf; other languages use 12sp and
        // tahoma.ttf, applied to the whole door_parent_ll tree.
        if (AppLanguageUtils.isChinese()) {
            lockDoor.setTextSize(16);
            lockWindow.setTextSize(16);
            FontHelper.applyFont(getActivity(), view.findViewById(R.id.door_parent_ll), "Roboto-Regular.ttf");
        } else {
            lockDoor.setTextSize(12);
            lockWindow.setTextSize(12);
            FontHelper.applyFont(getActivity(), view.findViewById(R.id.door_parent_ll), "tahoma.ttf");
        }

        // Pushes under the "carStatus" key arrive in onReviceObserver until onDestroy unregisters.
        ObserverService.getInstance().registerObserver("carStatus", this);
        String userinfor = "";
        // The cached car status is stored as JSON keyed by the logged-in user name; with no login
        // data or an empty user nothing is read, and the views keep their layout defaults.
        if (ActionConst.loginData != null && !TextUtils.isEmpty(ActionConst.loginData.getUser())) {
            userinfor = SharedPreferencesUtil.getPrefString(ActionConst.loginData.getUser(), "");
        }
        if (!TextUtils.isEmpty(userinfor)){
            // Parsed with the shared Gson from HTTPUtils into the same CarInfoRes type that the
            // EventBus path delivers.
            CarInfoRes res = HTTPUtils.getGson().fromJson(userinfor, CarInfoRes.class);
            initCarInfo(res);
        }
    }

    /**
     * 初始化车辆状态数据
     *
     * @param res
     */
    private void initCarInfo(CarInfoRes res) {

        // A null result leaves every view and flag unchanged.
        if (res != null) {
            Log.d("DoorStateFragment", "车辆锁车状态" + res.getBody());
            // Only the exact string "1" counts as set; a null body or any other value calls
            // showLock(false).
            showLock(res.getBody() != null && res.getBody().equals("1"));
            // A null hood field leaves the previous hood image and flag as they were.
            if (res.getHoodgate() != null) {
                if (res.getHoodgate().equals("1")) {
                    hoodgate.setVisibility(View.VISIBLE);
                    hoodgateOpen = true;
                } else {
                    hoodgateOpen = false;
                    hoodgate.setVisibility(View.GONE);
                }
            }

            if (res.getTrunk() != null) {
                if (res.getTrunk().equals("1")) {
                    trunk.setVisibility(View.VISIBLE);
                    trunkOpen = true;
                } else {
                    trunk.setVisibility(View.GONE);
                }
            }

            if (res.getDoor() != null) {
                // Entries map by position onto the four door views: "0,1,0,0" shows right1 open
                // and the other three closed. The list must have at most four entries for the
                // array reads to stay in range.
                String[] ss = res.getDoor().split(",");
                for (int i = 0; i < ss.length; i++) {
                    if (ss[i].equals("1")) {
                        doorOpen = true;
                        door_img[i].setImageResource(door_img_open_id[i]);
                    } else {
                        door_img[i].setImageResource(door_img_close_id[i]);
                    }
                }
            }
            // Cleared before the parse so that a window list of all "0" ends with windowsOpen
            // false and a disabled close-window button.
            windowsOpen = false;
            if (res.getWindows() != null) {
                String[] ss = res.getWindows().split(",");
                for (int i = 0; i < ss.length; i++) {
                    if (ss[i].equals("1")) {
                        windowsOpen = true;
                        windows_img[i].setImageResource(windows_img_open_id[i]);
                        windows_status_txt[i].setText(R.string.car_window_open);
                        windows_status_txt[i].setBackgroundResource(R.drawable.window_text_open);
                    } else {
                        windows_img[i].setImageResource(windows_img_close_id[i]);
                        windows_status_txt[i].setText(R.string.car_window_close);
                        windows_status_txt[i].setBackgroundResource(R.drawable.window_text_close);
                    }
                }
                // Runs after the loop so that the button reflects whether any parsed window was
                // "1".
                showWindowButton();
            }
        }
    }

    /**
     * Called by EventBus on a language change. Labels are chosen from each button's enabled state,
     * which showLock and showWindowButton set, so the text keeps matching the current state in the
     * new language.
     */
    @Subscribe
    public void languagesChangeEvent(LanguagesChangeEvent event) {
        if (AppLanguageUtils.isChinese()) {
            lockDoor.setTextSize(16);
            lockWindow.setTextSize(16);
        } else {
            lockDoor.setTextSize(12);
            lockWindow.setTextSize(12);
        }
        if (lockDoor.isEnabled()) {
            lockDoor.setText(getString(R.string.lock_car));
        } else {
            lockDoor.setText(getString(R.string.car_locked));
        }
        if (lockWindow.isEnabled()) {
            lockWindow.setText(getString(R.string.close_window));
        } else {
            lockWindow.setText(getString(R.string.window_closed));
        }
    }

    /**
     * A CarInfoRes posted on EventBus is applied through the same parse as the cached copy.
     */
    @Subscribe
    public void carStateRefresh(CarInfoRes res) {
        initCarInfo(res);
    }

    /**
     * Dispatches each HTTP response delivered through NewBaseFragment by its status; most failure
     * branches dismiss the loading dialog before showing a message.
     */
    @Override
    protected void doHttpResponse(ResponseData response) {
        super.doHttpResponse(response);
        Log.d("DoorStateFragment", "kakak" + new Gson().toJson(response));
        String status = response.getStatus();
        switch (status) {
            case "500"://失败
                BaseToast.showToast(getActivity(), response.getMsg());
                closeControlLoading();
                break;
            case "501":
            case "504":
                BaseToast.showToast(getActivity(), response.getMsg());
                closeControlLoading();
                break;
            // 456 and 468 have no break, so they log both messages and fall into the 474 handling;
            // 469 logs once and also falls through, so all four end in onControlFaild.
            case "456":
            case "468":
                XLog.d(PushIntentService.TAG, "远程控制失败");
            case "469":
                XLog.d(PushIntentService.TAG, "远程控制返回超时");
            case "474":
                // onControlFaild calls closeControlLoading again; by then loading is null or
                // hidden, so the second call does nothing.
                closeControlLoading();
                onControlFaild(response.getMsg());
                break;
            case "401": {//登录日期过期
                // With no stored preference the default is true, so a silent re-login with the
                // saved user name and password is tried. Otherwise the failure is shown and
                // MainActivity is sent to its login screen.
                boolean remember = SharedPreferencesUtil.getPrefBoolean("com.neusoft.denza.consts.UserInfor.is_remember", true);
                if (remember) {
                    LoginModel loginModel = LoginModel.getInstance();
                    LoginReq loginReq = new LoginReq();
                    loginReq.setLang(AppLanguageUtils.getLanguage());
                    loginReq.setUser(SharedPreferencesUtil.getPrefString("com.neusoft.denza.consts.UserInfor.username", ""));
                    loginReq.setPassword(SharedPreferencesUtil.getPrefString("com.neusoft.denza.consts.UserInfor.password", ""));
                    loginReq.setAutoLogin(true);
                    loginReq.setClientId(loginModel.getClientid(getActivity()));
                    loginReq.setAppimei(Tool.getUniqueId(getActivity()));
                    sendHttpRequest(loginReq);
                } else {
                    onControlFaild(getActivity().getString(R.string.login_out_date));
                    // The cast expects the host to be MainActivity; the null check covers a
                    // fragment that is already detached.
                    MainActivity activity = (MainActivity) getActivity();
                    if (activity != null) {
                        activity.gotoLogin(response.getMsg());
                    }
                }
            }
            break;
            case "402": {
                // Asks ObserverService to run the "restart" command with the server message as the
                // "toast" extra, and sets the global logout flag.
                ObserverService.getInstance().sendCmd("restart", new Intent().putExtra("toast", response.getMsg()));
                ActionConst.LOGOUT = "y";
            }
            break;
            case "NONE":
                BaseToast.showToast(getActivity(), response.getMsg());
                closeControlLoading();
                break;
            case "511":
                closeControlLoading();
                onControlFaild(response.getMsg());
                break;
            case "473":
                closeControlLoading();
                showToask(response.getMsg());
                break;
            // On success the loading dialog is dismissed first, and then scode chooses the
            // follow-up.
            case "200"://成功
                closeControlLoading();
                String scode = response.getScode();
                switch (scode) {
                    default:
                        break;
                    // Resends the stored request unchanged and returns early. This skips
                    // initSendHttp, so mSendingRequest stays available for another 1002.
                    case "1002": //再次发送用车请求
                        if (mSendingRequest != null) {
                            sendHttpRequest(mSendingRequest);
                        }
                        return;
                    case "2002": //下发指令
                        BaseToast.showToast(getActivity(), R.string.successful_tosat);
                        // The cast relies on a 200/2002 response being delivered as a
                        // ControlInstructionRes.
                        ControlInstructionRes res = (ControlInstructionRes) response;
                        // An empty body ends the control at once by posting QueryControlEndEvent
                        // with empty values, without polling.
                        if (TextUtils.isEmpty(res.getBody())) {
                            EventBus.getDefault().post(new QueryControlEndEvent("", ""));
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(res.getBody());
                                // A body such as {"controlID":"abc"} stores the id for the poll. A
                                // body without controlID starts nothing, and invalid JSON is only
                                // printed.
                                if (jsonObject.has("controlID")) {
                                    String controlID = jsonObject.getString("controlID");
                                    // The control type is read from mSendingRequest here, before
                                    // initSendHttp clears it after this switch; "8" is the lock
                                    // command and "7" the close-window command sent by onClick.
                                    switch (mSendingRequest.getControltype()) {
                                        case "8":
                                            // The first poll is issued at once. Then the query
                                            // flag is set and a countdownTime deadline (3 × 60 ×
                                            // 1000 = 180,000 ms, three minutes) is queued. The
                                            // flag lets later poll replies reschedule and lets the
                                            // deadline report a timeout.
                                            lockID = controlID;
                                            getControlResultLock();
                                            queryLock = true;
                                            countdownHandler.sendEmptyMessageDelayed(countdownLockWhat, countdownTime);
                                            break;
                                        case "7":
                                            windowID = controlID;
                                            getControlResultWindow();
                                            queryWindow = true;
                                            countdownHandler.sendEmptyMessageDelayed(countdownWindowWhat, countdownTime);
                                            break;
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        closeControlLoading();
                        break;
                }
                // Reached for 2002 and for any other scode; clearing mSendingRequest keeps a later
                // 1002 from resending it.
                initSendHttp();
                break;
            //空调开启电量低于30提示框，点确认继续发空调远控。5分钟后弹框消失
            case "472":
                // The eventId of this response is kept for use by both dialog buttons.
                status472Res = (Status472Res) response;
                closeControlLoading();
                mDialogLoBat = new DialogLoBat(getActivity());
                mDialogLoBat.setBtn_cancel(getString(R.string.dialog_btn_two_txt02));
                mDialogLoBat.setBtn_submit(getString(R.string.edt_sure));
                mDialogLoBat.setTxt_control_pwdset(getString(R.string.dialog_lo_bat));
                // The dialog can be closed only by its buttons or by the timed cancel below.
                mDialogLoBat.setCanceledOnTouchOutside(false);
                mDialogLoBat.setCancelable(false);
                // Confirm resends the same request with the battery check off and the 472 eventId
                // attached, and shows the loading dialog again.
                mDialogLoBat.setOnItemOkClickListener(new DialogLoBat.OnViewItemOkClickListener() {
                    @Override
                    public void onItemClick() {
                        XLog.i("myLog", "空调开启电量低于30%弹框点击确认，传472时获取的eventId：：：" + status472Res.getEventId());
                        mSendingRequest.SetCheckElectricity(false);
                        mSendingRequest.setEventId(status472Res.getEventId());
                        showControlLoading(R.string.air_open_txt);
                        sendHttpRequest(mSendingRequest);
                    }
                });
                // Cancel answers the server with an ExecuteReq for the same eventId with execute
                // set to "false".
                mDialogLoBat.setOnItemCancelClickListener(new DialogLoBat.OnViewItemCancelClickListener() {
                    @Override
                    public void onItemClick() {
                        XLog.i("myLog", "空调开启电量低于30%弹框点击取消，传472时获取的eventId：：：" + status472Res.getEventId());
                        ExecuteReq executeReq = new ExecuteReq();
                        executeReq.setEventId(status472Res.getEventId());
                        executeReq.setExecute("false");
                        sendHttpRequest(executeReq);
                    }
                });
                mDialogLoBat.show();
                // 3 × 100 × 1000 = 300,000 ms, after which message 1 of mControlTimeOutHandler
                // cancels the dialog if it is still showing.
                mControlTimeOutHandler.sendEmptyMessageDelayed(1, 3 * 100 * 1000);
                XLog.i("myLog", "空调开启电量低于30弹出框5分钟消失开始计时");
                break;
        }
    }

    @Override
    protected void doHttpError(ErrorData he) {
        super.doHttpError(he);
    }

    /**
     * Routes message 1, posted by onReviceObserver, to upDateUI; returning false lets the
     * Handler's own handleMessage run as well, and that is the empty default here.
     */
    private class MyHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    upDateUI();
                    break;
            }
            return false;
        }
    }

    /**
     * Receives ObserverService commands and handles only "carStatus". It takes the PushMsgInfo
     * from the "newmsg" extra and posts message 1, so the redraw happens on mHandler's thread
     * rather than the caller's.
     */
    @Override
    public void onReviceObserver(String cmd, Intent i) {
        if (cmd.equals("carStatus")) {
            msginfo = (PushMsgInfo) i.getSerializableExtra("newmsg");
            mHandler.sendEmptyMessage(1);
        }
    }

    /** The lock icon, carLock and the lock button for a car that is locked or not. */
    private void showLock(boolean locked) {
        // carLock is what onClick checks, so the lock command can be sent only after
        // showLock(true) has enabled the blue button.
        carLock = locked;
        if (locked) {
            lock_status_img.setImageResource(R.drawable.car_icon_lock);
            lockDoor.setBackgroundResource(R.drawable.bg_btn_blue);
            lockDoor.setText(getString(R.string.lock_car));
            lockDoor.setEnabled(true);
        } else {
            lock_status_img.setImageResource(R.drawable.car_icon_open);
            lockDoor.setText(getString(R.string.car_locked));
            lockDoor.setBackgroundResource(R.drawable.bg_btn_gray);
            lockDoor.setEnabled(false);
        }
    }

    /** The close-windows button: enabled while a window is open (windowsOpen). */
    private void showWindowButton() {
        // Callers set windowsOpen before calling; this method only reads it.
        if (windowsOpen) {
            lockWindow.setBackgroundResource(R.drawable.bg_btn_blue);
            lockWindow.setText(getString(R.string.close_window));
            lockWindow.setEnabled(true);
        } else {
            lockWindow.setBackgroundResource(R.drawable.bg_btn_gray);
            lockWindow.setEnabled(false);
            lockWindow.setText(getString(R.string.window_closed));
        }
    }

    /**
     * Applies the pushed PushMsgInfo with the same rules as initCarInfo: "1" means open or set,
     * null fields keep earlier values, and door and window lists map by position onto the four
     * views.
     */
    private void upDateUI() {
        if (msginfo != null) {
            showLock(msginfo.getBody() != null && msginfo.getBody().equals("1"));
            if (msginfo.getHoodgate() != null) {
                if (msginfo.getHoodgate().equals("1")) {
                    hoodgate.setVisibility(View.VISIBLE);
                    hoodgateOpen = true;
                } else {
                    hoodgateOpen = false;
                    hoodgate.setVisibility(View.GONE);
                }
            }

            if (msginfo.getTrunk() != null) {
                if (msginfo.getTrunk().equals("1")) {
                    trunk.setVisibility(View.VISIBLE);
                    trunkOpen = true;
                } else {
                    trunk.setVisibility(View.GONE);
                }
            }

            if (msginfo.getDoor() != null) {
                String[] ss = msginfo.getDoor().split(",");
                for (int i = 0; i < ss.length; i++) {
                    if (ss[i].equals("1")) {
                        doorOpen = true;
                        door_img[i].setImageResource(door_img_open_id[i]);
                    } else {
                        door_img[i].setImageResource(door_img_close_id[i]);
                    }
                }
            }
            // As in initCarInfo, the flag is reset first so that a push whose windows are all "0"
            // disables the close-window button.
            windowsOpen = false;
            if (msginfo.getWindows() != null) {
                String[] ss = msginfo.getWindows().split(",");
                for (int i = 0; i < ss.length; i++) {
                    if (ss[i].equals("1")) {
                        windowsOpen = true;
                        windows_img[i].setImageResource(windows_img_open_id[i]);
                        windows_status_txt[i].setText(R.string.car_window_open);
                        windows_status_txt[i].setBackgroundResource(R.drawable.window_text_open);
                    } else {
                        windows_img[i].setImageResource(windows_img_close_id[i]);
                        windows_status_txt[i].setText(R.string.car_window_close);
                        windows_status_txt[i].setBackgroundResource(R.drawable.window_text_close);
                    }
                }
                showWindowButton();
            }
        }
    }

    /**
     * The flags re-check state even though the buttons are disabled when a command is not allowed;
     * "8" and "7" are the control types that doHttpResponse later matches on 2002.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.state_lock_door://锁车
                if (carLock) {
                    sendPost("8");
                } else {
                    BaseToast.showToast(getContext(), "车辆已经锁");
                }
                break;
            case R.id.state_lock_window://锁窗
                if (windowsOpen) {
                    sendPost("7");
                } else {
                    BaseToast.showToast(getContext(), "已关闭所有车窗");
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ObserverService.getInstance().unregisterObserver("carStatus", this);

        // All four pending poll and deadline messages are removed and both flags cleared, so a
        // poll reply arriving later takes no rescheduling branch; countdownHandler is then
        // dropped.
        countdownHandler.removeMessages(countdownWindowWhat);
        countdownHandler.removeMessages(countdownLockWhat);
        countdownHandler.removeMessages(cycleWindowWhat);
        countdownHandler.removeMessages(cycleLockWhat);
        queryWindow = false;
        queryLock = false;
        countdownHandler = null;
        closeControlLoading();
    }

    /**
     * Looks up every view used elsewhere and wires both buttons to onClick; array slots 0 to 3 are
     * left1, right1, left2, right2, the order that every id array and status string follows.
     */
    private void initView(View view) {
        lock_status_img = (ImageView) view.findViewById(R.id.iv_lock_status);
        hoodgate = (ImageView) view.findViewById(R.id.img_car_engine);
        trunk = (ImageView) view.findViewById(R.id.img_car_trunk);

        lockDoor = view.findViewById(R.id.state_lock_door);
        lockWindow = view.findViewById(R.id.state_lock_window);
        stateLockRL = view.findViewById(R.id.state_lock_rl);
        lockWindow.setOnClickListener(this);
        lockDoor.setOnClickListener(this);

        door_img = new ImageView[4];
        door_img[0] = (ImageView) view.findViewById(R.id.img_door_left1);
        door_img[1] = (ImageView) view.findViewById(R.id.img_door_right1);
        door_img[2] = (ImageView) view.findViewById(R.id.img_door_left2);
        door_img[3] = (ImageView) view.findViewById(R.id.img_door_right2);

        windows_img = new ImageView[4];
        windows_img[0] = (ImageView) view.findViewById(R.id.img_window_left1);
        windows_img[1] = (ImageView) view.findViewById(R.id.img_window_right1);
        windows_img[2] = (ImageView) view.findViewById(R.id.img_window_left2);
        windows_img[3] = (ImageView) view.findViewById(R.id.img_window_right2);

        windows_status_txt = new TextView[4];
        windows_status_txt[0] = (TextView) view.findViewById(R.id.txt_window_left1);
        windows_status_txt[1] = (TextView) view.findViewById(R.id.txt_window_right1);
        windows_status_txt[2] = (TextView) view.findViewById(R.id.txt_window_left2);
        windows_status_txt[3] = (TextView) view.findViewById(R.id.txt_window_right2);
    }

    /**
     * Reads CARMODEL from the "LOGININFO" preferences. "2" or "3" hides the lock and close-window
     * row, while a missing value or any other model shows it; calling equals on the literal keeps
     * a null value from throwing.
     */
    private void initData() {
        SharedPreferences preferences = getActivity().getSharedPreferences("LOGININFO", 0);
        if ("2".equals(preferences.getString("CARMODEL", null)) || "3".equals(preferences.getString("CARMODEL", null))) {
            stateLockRL.setVisibility(View.GONE);//隐藏
        } else {
            stateLockRL.setVisibility(View.VISIBLE);//显示
        }
    }

    /**
     * Opens the control-password dialog; nothing is sent until the dialog delivers a message to
     * the handler below, with the entered password in msg.obj.
     */
    private void sendPost(final String type) {
        DialogCtrlPwd ctrlPwd = new DialogCtrlPwd(getContext(), new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // Both buttons send this request: type "7" or "8", IsOpen "0", battery check off,
                // OpenId "control", the logged-in VIN and the MD5 of the password from
                // Tool.pwdToMD5.
                ControlReq controlReq = new ControlReq();
                controlReq.SetControlType(type);
                controlReq.SetIsOpen("0");
                controlReq.SetCheckElectricity(false);
                controlReq.SetOpenId("control");
                controlReq.SetVin(ActionConst.loginData.getVin());
                controlReq.SetPwd(Tool.pwdToMD5(msg.obj.toString()));
                showControlLoading("正在发送指令");
                // Stored before sendHttpRequest so that the response handling can read its type or
                // resend it.
                mSendingRequest = controlReq;
                sendHttpRequest(controlReq);
                return false;
            }
        }));
        ctrlPwd.show();
    }

    /**
     * 关闭控制的loading
     */
    private void closeControlLoading() {
        // Only a showing dialog is dismissed and released; a created but hidden one is kept for
        // reuse by showControlLoading. Repeated calls after the first do nothing.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
            loading = null;
        }
    }

    /**
     * 显示控制的loading
     */
    private void showControlLoading(String message) {
        // Creates the dialog lazily and shows it only if it is hidden, so calling twice does not
        // stack dialogs.
        if (loading == null) {
            loading = new LoadingDialog(getContext());
        }
        if (!loading.isShowing()) {
            loading.show();
        }
    }

    /**
     * Same lazy show as the String overload; the 472 confirm path uses this one.
     */
    private void showControlLoading(int id) {
        if (loading == null) {
            loading = new LoadingDialog(getContext());
        }
        if (!loading.isShowing()) {
            loading.show();
        }
    }

    /**
     * 远程控制失败执行的操作
     */
    public void onControlFaild(String msg) {
        // Besides closing the loading dialog and showing msg, this clears mSendingRequest so a
        // later 1002 cannot resend the failed command.
        closeControlLoading();
        BaseToast.showToast(getActivity(), msg);
        mSendingRequest = null;
    }

    /**
     * 远程控制发送成功后清空用于发送请求的mSendingRequest
     */
    private void initSendHttp() {
        // Called after every 200 response except scode 1002, which returns before reaching it.
        mSendingRequest = null;
    }

    /**
     * Each flag is true from a controlID until a 200 poll result, the deadline or onDestroy; while
     * it is true, failed or non-200 polls reschedule themselves.
     */
    private boolean queryWindow, queryLock;
    /**
     * Server controlID of the command being polled; cleared to an empty string when polling ends.
     */
    private String windowID, lockID;
    /**
     * Message codes for countdownHandler: a deadline code and a next-poll code for each command
     * type, kept distinct so that removeMessages on one code leaves the others queued.
     */
    private final int countdownWindowWhat = 10001, countdownLockWhat = 10002, cycleWindowWhat = 10003, cycleLockWhat = 10004;
    /**
     * A deadline of 3 × 60 × 1000 = 180,000 ms and a poll interval of 2,000 ms give one command no
     * more than about 90 re-polls before it times out.
     */
    private final int countdownTime = 3 * 60 * 1000, cycleTime = 2000;
    /**
     * Drives both poll loops. A cycle message issues the next poll; a countdown message ends
     * polling with a timeout toast only if the flag is still set, because a 200 result has already
     * cleared it and removed the deadline.
     */
    private Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case cycleWindowWhat:
                    getControlResultWindow();
                    break;
                case cycleLockWhat:
                    getControlResultLock();
                    break;
                case countdownWindowWhat:
                    if (queryWindow) {
                        queryWindow = false;
                        windowID = "";
                        BaseToast.showToast(getContext(), getResources().getString(R.string.send_timeout));
                    }
                    break;
                case countdownLockWhat:
                    if (queryLock) {
                        queryLock = false;
                        lockID = "";
                        BaseToast.showToast(getContext(), getResources().getString(R.string.send_timeout));
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Polls denza/car/getControlResult for windowID with type "7"; the callback either ends the
     * loop or queues the next poll.
     */
    private void getControlResultWindow() {
        GetControlResultReq resultReq = new GetControlResultReq();
        resultReq.setEventId(windowID);
        resultReq.setControlType("7");
        resultReq.setVin(ActionConst.loginData.getVin());
        HTTPUtils.getInstance().postJsonDataByActivity(DoorStateFragment.this, resultReq, "denza/car/getControlResult", new HTTPUtils.HttpRequestCallBack() {
            @Override
            public void onSuccessful(String code, String json) {
                Log.d("DoorStateFragment", "onSuccessful>>>>" + json);
                switch (code) {
                    // A 200 ends polling: the flag goes off, the deadline is removed, the id is
                    // cleared, QueryControlEndEvent is posted, and the server's result text is
                    // shown as content or contentEn according to the app language.
                    case "200":
                        GetControlResultRes res = HTTPUtils.getGson().fromJson(json, GetControlResultRes.class);
                        queryWindow = false;
                        countdownHandler.removeMessages(countdownWindowWhat);
                        windowID = "";
                        EventBus.getDefault().post(new QueryControlEndEvent("", ""));
                        if (AppLanguageUtils.isChinese()) {
                            BaseToast.showToast(getContext(), res.getRspBody().getContent());
                        } else {
                            BaseToast.showToast(getContext(), res.getRspBody().getContentEn());
                        }
                        break;
                    // Any other code, and onError below, retries after cycleTime, but only while
                    // queryWindow is still true, so nothing is queued after the deadline or
                    // onDestroy.
                    default:
                        if (queryWindow) {
                            countdownHandler.sendEmptyMessageDelayed(cycleWindowWhat, cycleTime);
                        }
                        break;
                }
            }

            @Override
            public void onFinished() {
                Log.d("DoorStateFragment", "onFinished");
            }

            @Override
            public void onError(int i, String s) {
                Log.d("DoorStateFragment", "onError>>>>" + s);
                if (queryWindow) {
                    countdownHandler.sendEmptyMessageDelayed(cycleWindowWhat, cycleTime);
                }
            }

            @Override
            public void onStart() {
                Log.d("DoorStateFragment", "onStart");
            }
        });
    }

    /**
     * Same loop as getControlResultWindow for the lock command, using lockID, type "8", queryLock
     * and the lock message codes.
     */
    private void getControlResultLock() {
        Log.d("DoorStateFragment", "锁车的请求");
        GetControlResultReq resultReq = new GetControlResultReq();
        resultReq.setEventId(lockID);
        resultReq.setControlType("8");
        resultReq.setVin(ActionConst.loginData.getVin());
        HTTPUtils.getInstance().postJsonDataByActivity(DoorStateFragment.this, resultReq, "denza/car/getControlResult", new HTTPUtils.HttpRequestCallBack() {
            @Override
            public void onSuccessful(String code, String json) {
                Log.d("DoorStateFragment", "onSuccessful>>>>" + json);
                switch (code) {
                    case "200":
                        GetControlResultRes res = HTTPUtils.getGson().fromJson(json, GetControlResultRes.class);
                        queryLock = false;
                        countdownHandler.removeMessages(countdownLockWhat);
                        lockID = "";
                        EventBus.getDefault().post(new QueryControlEndEvent("", ""));
                        if (AppLanguageUtils.isChinese()) {
                            BaseToast.showToast(getContext(), res.getRspBody().getContent());
                        } else {
                            BaseToast.showToast(getContext(), res.getRspBody().getContentEn());
                        }
                        break;
                    // Non-200 replies and errors retry every cycleTime for as long as queryLock
                    // holds.
                    default:
                        if (queryLock) {
                            countdownHandler.sendEmptyMessageDelayed(cycleLockWhat, cycleTime);
                        }
                        break;
                }
            }

            @Override
            public void onFinished() {
                Log.d("DoorStateFragment", "onFinished");
            }

            @Override
            public void onError(int i, String s) {
                Log.d("DoorStateFragment", "onError>>>>" + s);
                if (queryLock) {
                    countdownHandler.sendEmptyMessageDelayed(cycleLockWhat, cycleTime);
                }
            }

            @Override
            public void onStart() {
                Log.d("DoorStateFragment", "onStart");
            }
        });
    }

    /**
     * 判断控制指令是否发送超时的handler
     */
    private Handler mControlTimeOutHandler = new Handler(new Handler.Callback() {
        // Message 1, queued 300,000 ms after a 472 dialog opens, cancels that dialog if it is
        // still showing; message 0 dismisses the loading dialog with a timeout toast.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    closeControlLoading();
                    BaseToast.showToast(getActivity(), R.string.send_timeout);
                    break;
                case 1:
                    if (mDialogLoBat != null && mDialogLoBat.isShowing()) {
                        mDialogLoBat.cancel();
                    }
                    break;
            }
            return false;
        }
    });
}
