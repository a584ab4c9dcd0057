/*
 * Runs the remote vehicle control screen. It holds a ViewPager of control pages (charging, car
 * finding, seat heating for some car models, air conditioning) whose tab underline follows the
 * swipe, and it does the network and push work behind those pages. Pages call back through the
 * sender interface, where a password dialog (two for charging) fills the request before it is
 * posted. Immediate controls are also held in mSendingRequest, and doHttpResponse routes every
 * reply by status and then scode. A status query runs at view creation, every REFRESH_SECOND
 * seconds while started, and after control results, and its reply re-initialises the pages. When
 * an accepted immediate control returns a controlID, countdownHandler polls for its result every
 * cycleTime until a 200 arrives or countdownTime runs out.
 */
package com.neusoft.denza.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.ControlReq;
import com.neusoft.denza.data.request.ExecuteReq;
import com.neusoft.denza.data.request.GetControlResultReq;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.request.TimeControlReq;
import com.neusoft.denza.data.response.ControlInstructionRes;
import com.neusoft.denza.data.response.ControlRes;
import com.neusoft.denza.data.response.GetControlResultRes;
import com.neusoft.denza.data.response.PushMsgInfo;
import com.neusoft.denza.data.response.Status472Res;
import com.neusoft.denza.event.AnimationControlEvent;
import com.neusoft.denza.event.QueryControlEndEvent;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.service.ObserverService;
import com.neusoft.denza.service.PushIntentService;
import com.neusoft.denza.ui.MainActivity;
import com.neusoft.denza.ui.control.ControlPwdsetActivity;
import com.neusoft.denza.ui.dialog.DialogCtrlPwd;
import com.neusoft.denza.ui.dialog.DialogInstruction;
import com.neusoft.denza.ui.dialog.DialogLoBat;
import com.neusoft.denza.ui.dialog.DialogRepete;
import com.neusoft.denza.ui.dialog.DialogSimple_push;
import com.neusoft.denza.ui.dialog.FragmentSetSPLayout;
import com.neusoft.denza.ui.fragment.page.AirConditioningPage;
import com.neusoft.denza.ui.fragment.page.ChargingPage;
import com.neusoft.denza.ui.fragment.page.ControlBasePage;
import com.neusoft.denza.ui.fragment.page.SeatHeatingPage;
import com.neusoft.denza.ui.fragment.page.SeekCarPage;
import com.neusoft.denza.ui.login.LoginActivity;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.SharedPreferencesUtil;
import com.neusoft.denza.utils.Tool;
import com.neusoft.denza.utils.XLog;
import com.neusoft.denza.utils.http.HTTPUtils;
import com.neusoft.denza.view.BaseToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ControlFragment extends NewBaseFragment implements ObserverService.ObserverListener, ControlBasePage.OnControlSenderListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Period of the background status refresh; onStart multiplies it by 1000, giving the 30 000 ms
     * Timer period after a 1 s first delay.
     */
    private static final int REFRESH_SECOND = 30;//定时刷新间隔，单位秒

    private TextView charge_tv;
    private TextView seek_tv;
    private TextView heating_tv;
    private TextView air_tv;
    private ImageView mTabLineIv;
    private LinearLayout heating_ll;
    private ImageView tabDividerIv;
    /**
     * Index as of the last onPageSelected; onPageScrolled compares it with the scroll position to
     * tell a swipe forward from this tab from a swipe back toward the previous one.
     */
    private int currentIndex;// 当前的标签位置
    private int screenWidth;// 屏幕宽度
    /**
     * Set once from mListPages.size(), so it is 4 when seat heating exists and 3 otherwise; it is
     * the divisor for the underline width and for every underline offset.
     */
    private int tabNumber;// 标签个数 刷新或删除时需要改该变量；其他时候都不要改

    /**
     * Inline prompt asking the user to set a security password; it is shown when the account's
     * control password flag is not 1, and the closeDialog push closes it.
     */
    private FragmentSetSPLayout dialog_layout;
    private DialogLoBat mDialogLoBat;//低电量弹框
    /**
     * Set true by sendTimeControlIng and false by sendTimeControl with ctrltype 2; this class only
     * writes it.
     */
    public boolean chargingOpened;

    private ChargingPage mChargingPage;
    private SeekCarPage mSeekCarPage;
    private SeatHeatingPage mSeatHeatingPage;
    private AirConditioningPage mAirConditioningPage;

    /**
     * List order fixes the pager positions: charging 0, car finding 1, seat heating 2 when
     * present, air conditioning last at 2 or 3. onClick, onPageSelected and the underline math all
     * depend on this order.
     */
    private ArrayList<ControlBasePage> mListPages;

    private MainActivity mainActivity;
    private ViewPager mViewPager;
    /**
     * Set by sendControl and sendControlCharging, resent as is on scode 1002, and given a battery
     * override by the 472 dialog; its controltype picks the polling slot on scode 2002.
     * initSendHttp and onControlFaild clear it, and timed controls never store their request here.
     */
    private ControlReq mSendingRequest;// 正在发送的请求
    /**
     * Drives the periodic refresh between onStart and onStop; onStop swaps in a new instance each
     * time.
     */
    private Timer refreshTimer = new Timer();
    /**
     * Keeps the start and stop animation events paired, so overlapping refreshes post one start
     * and the next qualifying reply posts one stop.
     */
    private boolean isRefreshing = false;
    private LoginModel loginModel = LoginModel.getInstance();

    private DialogCtrlPwd mControlPwd;
    private TimeCount1 timeCount1;//设置低电量弹出框的显示时间
    private TimeCount2 timeCount2;//设置推送确认弹框的显示时间

    private DialogSimple_push exit;//推送确认弹框
    /**
     * True after the last send came from sendTimeControl. doHttpResponse then closes the loading
     * dialog on any 200 and treats scode 2002 as a timed-setting confirmation, without polling for
     * a result.
     */
    private boolean isForTime; // 是否为定时控制
    private SharedPreferences mySP;
    /**
     * Replaced by each 472 reply; the low-battery dialog listeners read its eventId only when a
     * button is clicked, so they use the reply stored at that moment.
     */
    private Status472Res status472Res = new Status472Res();//空调开启电量低于30%时返回的472数据

    public ControlFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_control, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unregister in onDestroy; queryEnd gets QueryControlEndEvent on the main
        // thread only while registered.
        EventBus.getDefault().register(this);
        AppLanguageUtils.updateLanguage();
        // The CARMODEL value in this preference file decides whether the seat heating page exists;
        // the values 2 and 4 exclude it in every check in this class.
        mySP = getActivity().getSharedPreferences("LOGININFO",
                Context.MODE_PRIVATE);
        initView(view);
        initObserver();
        // The password prompt appears at once when login data exists and its control password flag
        // is not 1; refresh and most push handling also stay idle in that state.
        if(ActionConst.loginData!=null && ActionConst.loginData.getControlpwd()!=1) {
            dialog_layout.showDescribe(R.string.set_security_password);
            dialog_layout.showBtn(R.string.dialog_control_pwdset_btn_set);
            dialog_layout.show();
        }
        mListPages = new ArrayList<>();
        // The charging page also gets a back-reference through setControlFragment, on top of the
        // sender listener passed to every page.
        mListPages.add(mChargingPage= new ChargingPage(this).setControlFragment(this));
        mListPages.add(mSeekCarPage = new SeekCarPage(this));
        if (!"2".equals(mySP.getString("CARMODEL",""))&&!"4".equals(mySP.getString("CARMODEL","")))  {
            mListPages.add(mSeatHeatingPage = new SeatHeatingPage(this));//车型2、4无座椅加热
            heating_ll.setVisibility(View.VISIBLE);//座椅加热
            tabDividerIv.setVisibility(View.VISIBLE);//座椅加热
        }
        mListPages.add(mAirConditioningPage = new AirConditioningPage(this));

        // Counted after the conditional add: 4 pages with seat heating, 3 without.
        tabNumber = mListPages.size();//标签个数
        ControlPagerAdapter<ControlBasePage> adapter = new ControlPagerAdapter<>(mListPages);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setCurrentItem(0);

        // 300 000 ms total with 1000 ms ticks; these timers only start when the 472 low-battery
        // dialog or the push confirmation dialog is shown.
        timeCount1 = new TimeCount1(300000, 1000);//总时长300秒，间隔1秒
        timeCount2 = new TimeCount2(300000,1000);//设置推送确认弹框5分钟后消失
        initTabLineWidth();
        // Immediate first status refresh; the Timer scheduled in onStart adds another after 1 s
        // and then one every 30 s.
        refreshHandler.sendEmptyMessage(1);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast assumes the host is MainActivity; toLoad, onHiddenChanged and the carControl
        // push use this reference.
        mainActivity = (MainActivity) activity;
    }

    //到页面加载
    public void toLoad() {
        // Re-applies localised text: the password prompt, the tab labels through getString, and
        // each page's own toLoad. It does nothing until onAttach has set mainActivity.
        if (mainActivity == null) {
            return;
        }
        if (dialog_layout != null) {
            dialog_layout.showDescribe(R.string.set_security_password);
            dialog_layout.showBtn(R.string.dialog_control_pwdset_btn_set);
        }

        // The seat heating page only exists for models other than 2 and 4, so the call is guarded
        // the same way it was created.
        if (!"2".equals(mySP.getString("CARMODEL", ""))&&!"4".equals(mySP.getString("CARMODEL","")))  {
            mSeatHeatingPage.toLoad();
            heating_tv.setText(getString(R.string.title_seet));
        }
        charge_tv.setText(getString(R.string.title_charge));
        seek_tv.setText(getString(R.string.title_seek_car));
        air_tv.setText(getString(R.string.title_air_con));
        mAirConditioningPage.toLoad();
        mChargingPage.toLoad();
        mSeekCarPage.toLoad();
    }

    //首次显示时展示充电引导
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only runs when the fragment becomes visible with a host attached; the guide image
        // depends on the app language.
        if (mainActivity != null && !hidden) {
            if (AppLanguageUtils.isChinese()) {
                // The first-time flag is cleared right after the dialog is shown, so the charging
                // guide appears once until the stored flag is reset.
                if (loginModel.getChargeFragmentFirstTime(mainActivity)) {
                    DialogInstruction dialog = new DialogInstruction(mainActivity);
                    dialog.setImage(R.drawable.pic_guide_charging);
                    dialog.show();
                    loginModel.setChargeFragmentFirstTime(mainActivity, false);
                }
            } else {
                if (loginModel.getChargeFragmentFirstTime(mainActivity)) {
                    DialogInstruction dialog = new DialogInstruction(mainActivity);
                    dialog.setImage(R.drawable.pic_guide_charging_en);
                    dialog.show();
                    loginModel.setChargeFragmentFirstTime(mainActivity, false);
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void queryEnd(QueryControlEndEvent event) {
        // On success the status is refreshed and then the message is shown; a failure only shows
        // the message.
        if ("success".equals(event.getState())) {
            refreshHandler.sendEmptyMessage(1);
            BaseToast.showToast(getContext(), event.getMsg());
        }else {
            BaseToast.showToast(getContext(), event.getMsg());
        }
    }

    @Override
    public void onReviceObserver(final String key, final Intent intent) {
        Log.d("ControlFragment","控制页面的线程"+Thread.currentThread().getName());
        // All view and dialog work is posted to the UI thread with runOnUiThread, so the push
        // callback's thread does not matter; key and intent are final so the Runnable can capture
        // them.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // closeDialog is handled before the password check, so the prompt can close even
                // while the control password flag is not yet 1.
                if (key.equals("closeDialog")) dialog_layout.close();
                // Every other key, including the repeat-login dialog, is ignored until the
                // account's control password flag is 1.
                if (ActionConst.loginData.getControlpwd()!=1) return;//密码设置提示
                if (key.equals("repete")) {
                    PushMsgInfo newmsg = (PushMsgInfo) intent.getSerializableExtra("newmsg");
                    // The message text follows the app language; an empty text in that language
                    // shows no dialog.
                    if (AppLanguageUtils.isChinese()) {
                        if (!Tool.isEmpty(newmsg.getContent())) {
                            Repetedialog(newmsg.getContent());
                            XLog.i("myLog", "收到踢号推送内容中文："+"："+newmsg.getContent());
                        }
                    } else {
                        if (!Tool.isEmpty(newmsg.getContentEn())) {
                            Repetedialog(newmsg.getContentEn());
                            XLog.i("myLog", "收到踢号推送内容英文："+"："+newmsg.getContentEn());
                        }
                    }
                }
                // Keys without a case here end after the checks above with no further action.
                switch (key) {
                    case "carControl":    //APP远程控制操作
                        // A control-result push first sends a status query, marks the message read
                        // on the host and closes any loading dialog, whatever the payload says.
                        ControlReq controlReq = new ControlReq();
                        controlReq.SetOpenId("controlstatus");
                        controlReq.SetVin(ActionConst.loginData.getVin());
                        sendHttpRequest(controlReq);
                        mainActivity.setIsreadmsg();
                        PushMsgInfo msginfo = (PushMsgInfo) intent.getSerializableExtra("newmsg");
                        closeControlLoading();
                        if (msginfo != null) {
                            Log.d("ControlFragment", "推送结果" + new Gson().toJson(msginfo));
                            // Only a result equal to "success" reaches a page; any other result
                            // ends quietly after the refresh above.
                            if (msginfo.getResult() != null && msginfo.getResult().equals("success")) {
                                // controltype picks the page that receives the result: 0 seat
                                // heating, 1 air conditioning, 2 charging, 6 car finding; 3, 4 and
                                // 5 are accepted but do nothing.
                                switch (msginfo.getControltype()) {
                                    case "0":
                                        // return leaves the whole Runnable for models without seat
                                        // heating, so the missing page is never touched; the
                                        // status query above has already gone out.
                                        if ("2".equals(mySP.getString("CARMODEL",""))||"4".equals(mySP.getString("CARMODEL","")))  return;
                                        mSeatHeatingPage.controlResult(msginfo);
                                        break;
                                    case "1":
                                        mAirConditioningPage.controlResult(msginfo);
                                        break;
                                    case "2":
                                        mChargingPage.controlResult(msginfo);
                                        break;
                                    case "3":

                                        break;
                                    case "4":

                                        break;
                                    case "5":

                                        break;
                                    case "6":
                                        mSeekCarPage.controlResult(msginfo);
                                        break;
                                }
                            }
                        } else {
                            // A carControl push with no payload is reported as an empty control
                            // result.
                            showToast(getActivity().getString(R.string.control_back_empty));
                        }
                        break;
                    case "carStatus":    //车辆状态推送
                        PushMsgInfo statusMsg = (PushMsgInfo) intent.getSerializableExtra("newmsg");
                        Log.d("ControlFragment", "貌似中断的推送" + new Gson().toJson(statusMsg));
                        if (statusMsg != null) {
                            if (AppLanguageUtils.isChinese()) {
                                if (!TextUtils.isEmpty(statusMsg.getContent())) {
                                    BaseToast.showToast(getActivity(), statusMsg.getContent());
                                }
                            } else if (!TextUtils.isEmpty(statusMsg.getContentEn())) {
                                BaseToast.showToast(getActivity(), statusMsg.getContentEn());
                            }
                            // Status pushes update air conditioning and, when it exists, seat
                            // heating, but not charging or car finding.
                            mAirConditioningPage.controlResult(statusMsg);
                            // A null default still fails the equals test, so this behaves like the
                            // empty default used in the other checks.
                            if (!"2".equals(mySP.getString("CARMODEL", null))&&!"4".equals(mySP.getString("CARMODEL",""))) {
                                mSeatHeatingPage.controlResult(statusMsg);
                            }
                        }
                        break;
                    case "chargingStatus":   //充电开始/结束
                        PushMsgInfo chargingMsg = (PushMsgInfo) intent.getSerializableExtra("newmsg");
                        // Charging start or stop pushes show their text, close any loading dialog
                        // and pass the message to the charging page only.
                        if (chargingMsg != null) {
                            if (AppLanguageUtils.isChinese()) {
                                if (!TextUtils.isEmpty(chargingMsg.getContent())) {
                                    BaseToast.showToast(getActivity(), chargingMsg.getContent());
                                }
                            } else if (!TextUtils.isEmpty(chargingMsg.getContentEn())) {
                                BaseToast.showToast(getActivity(), chargingMsg.getContentEn());
                            }
                            closeControlLoading();
                            mChargingPage.controlResult(chargingMsg);
                        }
                        break;
                    case "low_battery": //车辆低电量
                        PushMsgInfo Msginfo = (PushMsgInfo) intent.getSerializableExtra("newmsg");
                        // A payload is required; the loading dialog closes before either outcome.
                        if (Msginfo != null) {//推送系统报错原因
                            closeControlLoading();
                            // When confirmExecute is the string "true", the user must answer a
                            // confirm dialog that sends an ExecuteReq for the push's event;
                            // otherwise the text is only shown if it is not empty.
                            if ("true".equals(Msginfo.getConfirmExecute())) {
                                dialogToast(Msginfo);
                            } else {
                                if (AppLanguageUtils.isChinese()) {
                                    showToast(Msginfo.getContent());
                                } else {
                                    showToast(Msginfo.getContentEn());
                                }
                            }
                        }

                        break;
                }
            }
        });
    }

    private void showToast(String content) {
        // Empty or null content is dropped instead of showing a blank toast.
        if(!TextUtils.isEmpty(content)) showToask(content);
    }

    /**
     * Every message, whatever its what value, runs one refresh on the Looper of the thread that
     * created the fragment; the Timer task uses this to leave its own thread.
     */
    Handler refreshHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            refresh();
            return false;
        }
    });

    private void refresh() {
        // No status query while the control password flag is set to a value other than 1.
        if(ActionConst.loginData!=null && ActionConst.loginData.getControlpwd()!=1) return;
        // Offline refreshes are skipped without a message and leave the animation state unchanged.
        if (ActionConst.isNetworkAvailable(getContext())) {
            ControlReq controlReq = new ControlReq();
            controlReq.SetOpenId("controlstatus");
            controlReq.SetVin(ActionConst.loginData.getVin());
            if (!isRefreshing) {  //开始刷新时通知播放刷新动画
                isRefreshing = true;
                EventBus.getDefault().post(new AnimationControlEvent("start"));
            }
            sendHttpRequest(controlReq);
        }
    }

    private void refreshResult() {
        // Called after every 200 reply and on 501 and 504, so the animation stops after a success
        // and after those failures.
        if (isRefreshing) {
            isRefreshing = false;
            EventBus.getDefault().post(new AnimationControlEvent("stop"));
        }
    }

    // 设置滑动条的宽度为屏幕宽度 / 标签个数
    private void initTabLineWidth() {
        // Example: a 1080 px wide screen with four tabs gives a 270 px underline; with three tabs
        // it is 360 px.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        lp.width = screenWidth / tabNumber;
        mTabLineIv.setLayoutParams(lp);
    }


    @Override
    protected void doHttpResponse(ResponseData responseData) {
        super.doHttpResponse(responseData);
        if (getActivity() == null) return;//页面已销毁则不处理
        switch (responseData.getStatus()) {
            case "200":
                //远程控制结果验证
                if (isForTime) closeControlLoading();
                // Timed controls close the loading dialog for any 200 scode; immediate controls
                // close it in the cases below.
                switch (responseData.getScode()) {
                    case "2009": //控制状态查询结果
                        closeControlLoading();
                        // The cast relies on the reply for scode 2009 being a ControlRes; every
                        // page initialises from that same object, and the seat page only when it
                        // exists.
                        ControlRes controlRes1 = (ControlRes) responseData;
                        if (!"2".equals(mySP.getString("CARMODEL",""))&&!"4".equals(mySP.getString("CARMODEL",""))) mSeatHeatingPage.init(controlRes1);//初始化座椅加热控制
                        mAirConditioningPage.init(controlRes1);//初始化空调控制
                        mChargingPage.init(controlRes1);//初始化充电控制
                        mSeekCarPage.init(controlRes1);//初始化寻车控制
                        break;
                    case "2002":
                        // A timed control shows the server message and refreshes status; no result
                        // polling starts.
                        if (isForTime) {
                            BaseToast.showToast(getActivity(), responseData.getMsg());
                            if (refreshHandler != null) {
                                refreshHandler.sendEmptyMessage(1);
                            }
                        } else {
                            // An immediate control is reported as sent. With no body the status is
                            // refreshed at once; with a controlID, polling starts for that control
                            // type.
                            BaseToast.showToast(getActivity(), R.string.successful_tosat);
                            ControlInstructionRes controlRes = (ControlInstructionRes) responseData;
                            if (TextUtils.isEmpty(controlRes.getBody())) {
                                refreshHandler.sendEmptyMessage(1);
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject(controlRes.getBody());
                                    if (jsonObject.has("controlID")) {
                                        final String controlID = jsonObject.getString("controlID");
                                        // mSendingRequest must still hold the request that
                                        // produced this reply, since its controltype picks the ID
                                        // field, query flag and timeout code. Example: type 1
                                        // stores airID, sends one query now, sets queryAir and
                                        // posts COUNTDOWN_AIR_WHAT to fire after 180 000 ms.
                                        switch (mSendingRequest.getControltype()) {
                                            case "0":
                                                heatingID = controlID;
                                                getControlResultHeating();
                                                queryHeating = true;
                                                countdownHandler.sendEmptyMessageDelayed(COUNTDOWN_HEATING_WHAT, countdownTime);
                                                break;
                                            case "1":
                                                airID = controlID;
                                                getControlResultAir();
                                                queryAir = true;
                                                countdownHandler.sendEmptyMessageDelayed(COUNTDOWN_AIR_WHAT, countdownTime);
                                                break;
                                            case "2":
                                                chargingID = controlID;
                                                getControlResultCharging();
                                                queryCharging = true;
                                                countdownHandler.sendEmptyMessageDelayed(COUNTDOWN_CHARGING_WHAT, countdownTime);
                                                break;
                                            case "6":
                                                seekID = controlID;
                                                getControlResultSeek();
                                                querySeek = true;
                                                countdownHandler.sendEmptyMessageDelayed(COUNTDOWN_SEEK_WHAT, countdownTime);
                                                break;
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Whatever branch ran, the loading dialog closes and the pending request
                        // is cleared, so a later 472 confirmation sends an ExecuteReq instead of
                        // resending.
                        closeControlLoading();
                        initSendHttp();
                        break;
                    case "1002":
                        // The stored request is sent again unchanged.
                        sendHttpRequest(mSendingRequest);
                        break;
                    default:
                        // Any other 200 scode just forgets the pending request.
                        initSendHttp();
                        break;
                }
                // Stops the refresh animation for every 200 reply, including replies to control
                // requests.
                refreshResult();
                break;
            // When the remember flag is set (true by default), a 401 logs in again with the stored
            // username, password, client id and device id; otherwise the failure is shown and the
            // host goes to login with the server message.
            case "401":
                //用户未登录
                if (SharedPreferencesUtil.getPrefBoolean("com.neusoft.denza.consts.UserInfor.is_remember", true)) {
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
                    ((MainActivity) getActivity()).gotoLogin(responseData.getMsg());
                }
                break;
            case "402":
                // A 402 asks the observer service to restart, passing the server message as its
                // toast, and marks the session as logged out through the global flag.
                ObserverService.getInstance().sendCmd("restart", new Intent().putExtra("toast", responseData.getMsg()));
                ActionConst.LOGOUT = "y";
                break;
            case "500":

                // Only the message and closing the loading dialog; the refresh animation is not
                // stopped here, unlike 501 and 504.
                BaseToast.showToast(getActivity(), responseData.getMsg());
                closeControlLoading();
                break;
            case "501":
                BaseToast.showToast(getActivity(), responseData.getMsg());
                refreshResult();
                closeControlLoading();
                break;
            case "504":
                BaseToast.showToast(getActivity(), responseData.getMsg());
                refreshResult();
                closeControlLoading();
                break;
            case "511":
                // onControlFaild closes the loading dialog again and also drops the pending
                // request.
                closeControlLoading();
                onControlFaild(responseData.getMsg());
                break;
            // 456 and 468 fall through to 469 and then to 474, so 456 and 468 log both lines, 469
            // logs the timeout line, 474 logs nothing, and all four end in onControlFaild.
            case "456":
            case "468":
                XLog.d(PushIntentService.TAG, "远程控制失败");
            case "469":
                XLog.d(PushIntentService.TAG, "远程控制返回超时");
            case "474":
                closeControlLoading();
                onControlFaild(responseData.getMsg());
                break;
            case "472": //空调开启电量低于30%
                // The reply keeps its eventId so either dialog button can answer the same event.
                status472Res = (Status472Res) responseData;
                closeControlLoading();
                mDialogLoBat = new DialogLoBat(getActivity());
                mDialogLoBat.setBtn_cancel(getString(R.string.dialog_btn_two_txt02));
                mDialogLoBat.setBtn_submit(getString(R.string.edt_sure));
                mDialogLoBat.setTxt_control_pwdset(getString(R.string.dialog_lo_bat));
                // The dialog cannot be dismissed by touch or back; the user must choose, or
                // timeCount1 cancels it after 300 s.
                mDialogLoBat.setCanceledOnTouchOutside(false);
                mDialogLoBat.setCancelable(false);
                mDialogLoBat.setOnItemOkClickListener(new DialogLoBat.OnViewItemOkClickListener() {//确认开启空调，重新发送控制请求
                    @Override
                    public void onItemClick() {
                        XLog.i("myLog","空调开启电量低于30%弹框点击确认，传472时获取的eventId：：："+status472Res.getEventId());
                        if (mSendingRequest == null) {//无可重发的控制请求时，确认执行该事件
                            ExecuteReq exe = new ExecuteReq();
                            exe.setEventId(status472Res.getEventId());
                            exe.setExecute("true");
                            sendHttpRequest(exe);
                            return;
                        }
                        mSendingRequest.SetCheckElectricity(false);//低电量控制时，CheckElectricity为false
                        mSendingRequest.setEventId(status472Res.getEventId());//从上一次接口返回的472数据结构中获取
                        //重新发送控制请求
                        showControlLoading(R.string.air_open_txt);
                        // The request stays in mSendingRequest, so a following 2002 reply can
                        // still read its controltype.
                        sendHttpRequest(mSendingRequest);
                    }
                });
                mDialogLoBat.setOnItemCancelClickListener(new DialogLoBat.OnViewItemCancelClickListener() {//取消开启空调
                    @Override
                    public void onItemClick() {
                        XLog.i("myLog","空调开启电量低于30%弹框点击取消，传472时获取的eventId：：："+status472Res.getEventId());
                        ExecuteReq exe = new ExecuteReq();
                        exe.setEventId(status472Res.getEventId());//从上一条接口返回的472数据结构中获取
                        exe.setExecute("false");
                        // Cancelling sends an ExecuteReq with execute "false" for the stored
                        // event; the pending request is left as it is.
                        sendHttpRequest(exe);
                    }
                });
                mDialogLoBat.show();
                // The 300 s auto-dismiss starts right after the dialog is shown.
                if (timeCount1 != null) {
                    timeCount1.start();//倒计时
                    XLog.i("myLog", "空调开启电量低于30弹出框5分钟消失开始计时");
                }
                break;

            case "473":
                closeControlLoading();
                // Shown only if the server message is not empty; the pending request is kept.
                showToast(responseData.getMsg());
                break;
            default:
                // Any other status shows the server message and closes the loading dialog, with
                // the pending request kept.
                BaseToast.showToast(getActivity(), responseData.getMsg());
                closeControlLoading();
                break;
        }
    }

    private void initSendHttp() {
        // Forgets the pending request; afterwards the 472 confirm path sends an ExecuteReq instead
        // of a resend.
        mSendingRequest = null;
    }

    @Override
    protected void doHttpError(ErrorData errorData) {
        super.doHttpError(errorData);
        // A generic toast always appears; a second, localised one follows only when a network is
        // still reported, so offline failures show just the generic one.
        Toast.makeText(mainActivity, "网络请求异常", Toast.LENGTH_SHORT).show();
        closeControlLoading();
        if (getActivity() == null) return;
        if (ActionConst.isNetworkAvailable(getActivity())) {
            BaseToast.showToast(getActivity(), R.string.control_send_error);
        }
    }

    private void showControlLoading(String msg) {
        DialogLoading(msg);
    }

    private void showControlLoading(int messageResId) {
        DialogLoading(messageResId);
    }

    private void closeControlLoading() {
        DialogLoadingClose();
    }

    @Override
    public void onStart() {
        super.onStart();
        // First run after 1000 ms, then every REFRESH_SECOND * 1000 = 30 000 ms on the Timer
        // thread; the Handler moves the refresh back to its own Looper.
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                refreshHandler.sendEmptyMessage(1);
            }
        }, 1000, REFRESH_SECOND * 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseToast.cancelToast(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        // A cancelled Timer rejects new tasks, so after cancel and purge a fresh Timer is made for
        // the next onStart.
        refreshTimer.cancel();
        refreshTimer.purge();
        refreshTimer = new Timer();
        // Stopping also ends both dialog timers, so the 300 s auto-dismiss of an open dialog no
        // longer fires after this.
        timeCount1.cancel();
        timeCount2.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending timeout and poll messages are dropped, so no timeout toast or result query runs
        // after destruction; the static repeat-login flag is reset so a later instance can show
        // that dialog.
        EventBus.getDefault().unregister(this);
        MainActivity.isshow = false;
        countdownHandler.removeCallbacksAndMessages(null);
        if (mChargingPage != null) mChargingPage.stopAnim();
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Chains two password dialogs: the first stores the MD5 of the remote control password and
     * then opens the second, which stores the charging password as typed. The request is sent only
     * after both. The request is marked pending as soon as the first dialog opens, before any
     * input.
     */
    public void sendControlCharging(final ControlReq controlRequest, final String controlResultMsg) {
        controlRequest.SetOpenId("control");
        isForTime = false;//立即充电方式
        //远程控制安全密码
        mControlPwd = new DialogCtrlPwd(getContext(), new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                controlRequest.SetPwd(Tool.pwdToMD5(msg.obj.toString()));//远程控制密码
                //充电密码
                mControlPwd = new DialogCtrlPwd(getContext(), new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        controlRequest.SetChargePwd(msg.obj.toString());
                        // Offline, a toast is shown and nothing is sent, but the request set below
                        // stays pending.
                        if (ActionConst.isNetworkAvailable(getActivity())) {
                            showControlLoading(controlResultMsg);
                            mSendingRequest = controlRequest;
                            sendHttpRequest(mSendingRequest);
                        } else {
                            Toast.makeText(getContext(),R.string.no_network,Toast.LENGTH_SHORT).show();
                        }
                        switch (controlRequest.getControltype()) {
                            case "2":
                                XLog.d(PushIntentService.TAG, "发送--远程控制--充电");
                                break;
                        }
                        return false;
                    }
                }));
                mControlPwd.setMessage(getContext().getString(R.string.charg_password_input));
                mControlPwd.show();
                return false;
            }
        }));
        mControlPwd.show();
        mSendingRequest = controlRequest;
    }

    @Override
    public void sendControl(ControlReq request, String controlResultMsg) {
        isForTime = false;//立即控制
        ControlReq controlRequest = request;
        mControlPwd = new DialogCtrlPwd(getContext(), new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                controlRequest.SetPwd(Tool.pwdToMD5(msg.obj.toString()));
                if (ActionConst.isNetworkAvailable(getActivity())) {
                    showControlLoading(controlResultMsg);
                    mSendingRequest = controlRequest;
                    sendHttpRequest(mSendingRequest);
                } else {
                    Toast.makeText(getContext(),R.string.no_network,Toast.LENGTH_SHORT).show();
                }
                // Logging only: seat 1, seat 2 and any other seat value pick the wording, and
                // isOpen "0" means close while any other value means open.
                switch (controlRequest.getControltype()) {
                    case "0":
                        if (controlRequest.GetSeat().equals("1")) {
                            if (controlRequest.GetIsOpen().equals("0")) {
                                XLog.d(PushIntentService.TAG, "发送--远程控制--主驾驶座椅加热-关闭");
                            } else {
                                XLog.d(PushIntentService.TAG, "发送--远程控制--主驾驶座椅加热-打开");
                            }
                        } else if (controlRequest.GetSeat().equals("2")) {
                            if (controlRequest.GetIsOpen().equals("0")) {
                                XLog.d(PushIntentService.TAG, "发送--远程控制--副驾驶座椅加热-关闭");
                            } else {
                                XLog.d(PushIntentService.TAG, "发送--远程控制--副驾驶座椅加热-打开");
                            }
                        } else {
                            if (controlRequest.GetIsOpen().equals("0")) {
                                XLog.d(PushIntentService.TAG, "发送--远程控制--驾驶座椅加热-关闭");
                            } else {
                                XLog.d(PushIntentService.TAG, "发送--远程控制--驾驶座椅加热-打开");
                            }
                        }
                        break;
                    case "1":
                        if (controlRequest.GetIsOpen().equals("0")) {
                            XLog.d(PushIntentService.TAG, "发送--远程控制--空调-关闭");
                        } else {
                            XLog.d(PushIntentService.TAG, "发送--远程控制--空调-打开");
                        }
                        break;
                    case "6":
                        XLog.d(PushIntentService.TAG, "发送--远程控制--驻车位置提醒-开启");
                        break;
                }
                return false;
            }
        }));
        mControlPwd.show();
        mSendingRequest = controlRequest;
    }

    //定时控制
    @Override
    public void sendTimeControl(TimeControlReq controlRequest, String controlResultMsg,int ctrltype) {
        // ctrltype picks the flow: 1 asks for the control and charging passwords, 2 to 4 ask only
        // for the control password, and 5 sends with no dialog; any other value only sets
        // isForTime. The timed request is never stored in mSendingRequest, so the 472 confirm path
        // cannot resend it.
        isForTime = true;
        if (ctrltype==1){
            mControlPwd = new DialogCtrlPwd(getContext(), new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    controlRequest.SetPwd(Tool.pwdToMD5(msg.obj.toString()));//远程控制密码
                    mControlPwd = new DialogCtrlPwd(getContext(), new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            // The charging password goes in as typed, while the control password
                            // above is hashed.
                            controlRequest.SetChargePwd(msg.obj.toString());
                            if (ActionConst.isNetworkAvailable(getActivity())) {
                                showControlLoading(controlResultMsg);
                                sendHttpRequest(controlRequest);
                            } else {
                                Toast.makeText(getContext(),R.string.no_network,Toast.LENGTH_SHORT).show();
                            }
                            return false;
                        }
                    }));
                    mControlPwd.setMessage(getContext().getString(R.string.charg_password_input));
                    mControlPwd.show();
                    return false;
                }
            }));
            mControlPwd.show();
        }
        if (ctrltype==2||ctrltype==3||ctrltype==4){
            mControlPwd = new DialogCtrlPwd(getContext(), new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (ActionConst.isNetworkAvailable(getActivity())) {
                        // Here the hash is attached only when online, since the offline branch
                        // discards the input.
                        controlRequest.SetPwd(Tool.pwdToMD5(msg.obj.toString()));//远程控制密码
                        showControlLoading(controlResultMsg);
                        sendHttpRequest(controlRequest);
                    } else {
                        Toast.makeText(getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
            }));
            mControlPwd.show();
            if (ctrltype==2){
                // chargingOpened is cleared when the dialog opens, before the user confirms or
                // sends anything.
                chargingOpened = false;
            }
        }
        if (ctrltype==5){
            if (ActionConst.isNetworkAvailable(getActivity())) {
                sendHttpRequest(controlRequest);
            } else {
                Toast.makeText(getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
            }
        }
    }
    //正在提交用于显示myChargding
    public void sendTimeControlIng(TimeControlReq controlRequest) {
        // Sends a timed-control request with openId "timedcontrol" and the current VIN, with no
        // password dialog. isForTime is left as the last send set it, so its reply is handled in
        // that mode.
        chargingOpened = true;
        controlRequest.SetOpenId("timedcontrol");
        controlRequest.SetVin(ActionConst.loginData.getVin());
        if (ActionConst.isNetworkAvailable(getActivity())) {
            sendHttpRequest(controlRequest);
        } else {
            Toast.makeText(getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

    public void onControlFaild(String msg) {
        // Shared failure path: closes loading, shows msg and drops the pending request, so a later
        // 472 confirmation cannot resend it.
        closeControlLoading();
        BaseToast.showToast(getActivity(), msg);
        mSendingRequest = null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // The underline's left margin is interpolated between tab slots of width w = screenWidth /
        // tabNumber. Swiping forward from currentIndex, position equals it and the margin grows
        // from currentIndex*w; swiping back, position is one less and the margin shrinks by (1 -
        // offset)*w. Example: w = 270, currentIndex 1, position 1, offset 0.5 gives 135 + 270 =
        // 405 px.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();

        if (currentIndex == 0 && position == 0) {
            // screenWidth * 1.0 keeps the moving part in floating point, while the currentIndex
            // term uses integer division; index pairs beyond 3 are not listed, and unlisted pairs
            // leave the margin unchanged.
            lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / tabNumber) + currentIndex
                    * (screenWidth / tabNumber));

        } else if (currentIndex == 1 && position == 0) {
            lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / tabNumber) + currentIndex
                    * (screenWidth / tabNumber));

        } else if (currentIndex == 1 && position == 1) {
            lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / tabNumber) + currentIndex
                    * (screenWidth / tabNumber));

        } else if (currentIndex == 2 && position == 1) {
            lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / tabNumber) + currentIndex
                    * (screenWidth / tabNumber));

        } else if (currentIndex == 2 && position == 2) {
            lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / tabNumber) + currentIndex
                    * (screenWidth / tabNumber));

        } else if (currentIndex == 3 && position == 2) {
            lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / tabNumber) + currentIndex
                    * (screenWidth / tabNumber));

        }
        mTabLineIv.setLayoutParams(lp);
    }

    @Override
    public void onPageSelected(int position) {
        Log.d("ControlFragment", "position:" + position);
        // Position 2 is seat heating only when four pages exist; with three it is air
        // conditioning, so each branch shows that page's one-time guide and refreshes that page.
        switch (position) {
            case 1:// 切换到寻车页
                mSeekCarPage.initView();
                if (loginModel.getSeekFragmentFirstTime(getContext())){
                    DialogInstruction dialogInstruction = new DialogInstruction(getContext());
                    if (AppLanguageUtils.isChinese()) {
                        dialogInstruction.setImage(R.drawable.prompt_seek);

                    } else {
                        dialogInstruction.setImage(R.drawable.prompt_seek_en);
                    }
                    loginModel.setSeekFragmentFirstTime(getContext(), false);
                    dialogInstruction.show();
                }
                break;
            case 2:
                if (mListPages.size() == 4) {//有座椅加热页时第三页为座椅加热
                    if (loginModel.getSeatFragmentFirstTime(getContext())) {
                        DialogInstruction dialog = new DialogInstruction(getContext());
                        if (AppLanguageUtils.isChinese()) {
                            dialog.setImage(R.drawable.pic_guide_heating);
                        } else {
                            dialog.setImage(R.drawable.pic_guide_heating_en);
                        }
                        dialog.show();
                        loginModel.setSeatFragmentFirstTime(getContext(), false);
                    }
                    if (mSeatHeatingPage != null) {
                        mSeatHeatingPage.initView();
                    }
                } else {
                    if (loginModel.getACFragmentFirstTime(getContext())) {
                        DialogInstruction dialog = new DialogInstruction(getContext());
                        if (AppLanguageUtils.isChinese()) {
                            dialog.setImage(R.drawable.d1_1_point_01);
                        } else {
                            dialog.setImage(R.drawable.d1_1_point_01_en);
                        }
                        dialog.show();
                        loginModel.setACFragmentFirstTime(getContext(), false);
                    }
                    mAirConditioningPage.initView();
                }
                break;
            case 3:
                if (loginModel.getACFragmentFirstTime(getContext())) {
                    DialogInstruction dialog = new DialogInstruction(getContext());
                    if (AppLanguageUtils.isChinese()) {
                        dialog.setImage(R.drawable.d1_1_point_01);
                    } else {
                        dialog.setImage(R.drawable.d1_1_point_01_en);
                    }
                    dialog.show();
                    loginModel.setACFragmentFirstTime(getContext(), false);
                }
                mAirConditioningPage.initView();
                break;
        }
        // Updated last, after onPageScrolled has used the old value during the swipe.
        currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onClick(View view) {
        // The air tab goes to the last page, index 2 or 3 depending on whether seat heating
        // exists; the seat tab is only made visible when it does.
        switch (view.getId()) {
            case R.id.id_tab_charge_ll:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.id_tab_seek_ll:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.id_tab_seet_ll:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.id_tab_air_ll:
                mViewPager.setCurrentItem(mListPages.size() - 1);
                break;
        }
    }

    private void dialogToast(final PushMsgInfo msginfo) {
        // Confirm dialog for a low_battery push that asks for execution. Either button sends an
        // ExecuteReq for the push's eventId with "true" or "false" when online, and timeCount2
        // cancels the dialog after 300 s if it is still showing.
        exit = new DialogSimple_push(getActivity());
        exit.setCanceledOnTouchOutside(false);
        exit.setCancelable(false);
        if (AppLanguageUtils.isChinese()) {
            exit.setTitle(msginfo.getContent());
        } else {
            exit.setTitle(msginfo.getContentEn());
        }
        exit.setSureTitle("确定");
        exit.setOkListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ExecuteReq exe = new ExecuteReq();
                exe.setEventId(msginfo.getEventId());
                exe.setExecute("true");
                if (ActionConst.isNetworkAvailable(getActivity())) {
                    sendHttpRequest(exe);
                } else {
                    Toast.makeText(getContext(),R.string.no_network,Toast.LENGTH_SHORT).show();
                }
            }
        });
        exit.setCancleTitle("取消");
        exit.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ExecuteReq exe = new ExecuteReq();
                exe.setEventId(msginfo.getEventId());
                exe.setExecute("false");
                if (ActionConst.isNetworkAvailable(getActivity())) {
                    sendHttpRequest(exe);
                } else {
                    Toast.makeText(getContext(),R.string.no_network,Toast.LENGTH_SHORT).show();
                }
            }
        });
        exit.show();
        if (timeCount2 != null) {
            timeCount2.start();
        }
    }

    //低电量弹出框5分钟后自动消失
    private class TimeCount1 extends CountDownTimer {
        TimeCount1(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Cancels the low-battery dialog held in mDialogLoBat, and only while it is still
            // showing; ticks do nothing.
            if(mDialogLoBat != null && mDialogLoBat.isShowing()) mDialogLoBat.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    //推送确认弹框5分钟后自动消失
    private class TimeCount2 extends CountDownTimer {
        TimeCount2(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Cancels the push confirmation dialog only while it is still showing.
            if (exit != null && exit.isShowing()) {
                exit.cancel();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks only log the remaining milliseconds.
            XLog.i("myLog", "空调电量低于30弹出框onTick" + millisUntilFinished);
        }
    }

    private void Repetedialog(String str) {
        // The static MainActivity.isshow allows one repeat-login dialog at a time; it is set here
        // and reset only in onDestroy.
        if (!MainActivity.isshow) {
            MainActivity.isshow = true;
            DialogRepete exit = new DialogRepete(getActivity());
            exit.setTitle(str);
            exit.setOkListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Confirming turns off auto-login, stops the observer service and sends exit,
                    // then opens LoginActivity with the stored account and finishes the host.
                    loginModel.setAutoLogin(getActivity(), false);
                    Intent intent = new Intent();
                    ObserverService.getInstance().sendCmd("stopservice", intent);
                    ObserverService.getInstance().sendCmd("exit", new Intent());
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("account", loginModel.getAccount(getActivity()));
                    startActivity(intent);
                    getActivity().finish();
                }
            });
            exit.show();
            exit.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Pages are views built once in onViewCreated and kept in mListPages, so the adapter only
     * attaches and detaches them and never creates views.
     */
    private class ControlPagerAdapter<T extends ControlBasePage> extends PagerAdapter {
        List<T> pages;

        ControlPagerAdapter(List<T> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ControlBasePage page = pages.get(position);
            // Removing first prevents addView from throwing when the page still has this container
            // as parent from an earlier instantiate; the page is then inserted at index 0.
            container.removeView(page);
            container.addView(page, 0);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object survives destroyItem and is reattached by the next instantiateItem.
            container.removeView(pages.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the key, so an identity check is enough.
            return arg0 == arg1;
        }
    }

    //初始化控件
    private void initView(View view) {
        // Binds the views and tab click handlers; it must run before pages are added, because
        // onViewCreated uses heating_ll and tabDividerIv right after.
        mTabLineIv = (ImageView) view.findViewById(R.id.control_tab_line_iv);
        tabDividerIv = (ImageView) view.findViewById(R.id.tab_divider);
        heating_ll = (LinearLayout) view.findViewById(R.id.id_tab_seet_ll);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        charge_tv = (TextView) view.findViewById(R.id.id_charge_tv);
        seek_tv = (TextView) view.findViewById(R.id.id_seek_tv);
        heating_tv = (TextView) view.findViewById(R.id.id_seet_tv);
        air_tv = (TextView) view.findViewById(R.id.id_air_tv);
        dialog_layout = (FragmentSetSPLayout) view.findViewById(R.id.dialog_layout);
        view.findViewById(R.id.id_tab_charge_ll).setOnClickListener(this);
        view.findViewById(R.id.id_tab_seek_ll).setOnClickListener(this);
        heating_ll.setOnClickListener(this);
        view.findViewById(R.id.id_tab_air_ll).setOnClickListener(this);
        dialog_layout.setOnItemClickListener(new FragmentSetSPLayout.OnViewItemClickListener() {//密码设置
            @Override
            public void onItemClick() {
                // Opens the security password setup screen with a zoom transition.
                Intent intent = new Intent(getActivity(), ControlPwdsetActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            }
        });
    }

    //初始化推送监听
    private void initObserver() {
        // Registers this fragment with the shared observer service under each key, so
        // onReviceObserver receives the key as its first argument.
        ObserverService.getInstance().registerObserver("carControl", this);
        ObserverService.getInstance().registerObserver("carStatus", this);
        ObserverService.getInstance().registerObserver("chargingStatus", this);
        ObserverService.getInstance().registerObserver("low_battery", this);
        ObserverService.getInstance().registerObserver("closeDialog", this);
        ObserverService.getInstance().registerObserver("MsgNew", this);
    }

    /**
     * For each control type, the flag is true while a result is awaited and the ID holds the
     * controlID to query; a 200 result or the timeout resets both.
     */
    private boolean queryCharging, querySeek, queryHeating, queryAir;
    private String chargingID, seekID, heatingID, airID;
    /**
     * 180 000 ms = 3 minutes before a pending query is abandoned with a send_timeout toast; with
     * polls 2 000 ms apart, at most roughly 90 fit in that window.
     */
    private final int countdownTime = 180000;// 计时轮询控制结果时长，单位毫秒
    private final int cycleTime = 2000;// 圈时轮询时间间隔，单位毫秒
    /**
     * What codes for countdownHandler: 20001 to 20004 are timeouts and 20005 to 20008 are next
     * polls, one of each per control type.
     */
    private final int COUNTDOWN_CHARGING_WHAT = 20001;
    private final int COUNTDOWN_SEEK_WHAT = 20002;
    private final int COUNTDOWN_HEATING_WHAT = 20003;
    private final int COUNTDOWN_AIR_WHAT = 20004;
    private final int CYCLE_CHARGING_WHAT = 20005;
    private final int CYCLE_SEEK_WHAT = 20006;
    private final int CYCLE_HEATING_WHAT = 20007;
    private final int CYCLE_AIR_WHAT = 20008;
    /**
     * A timeout acts only while its flag is set: it clears the flag and ID and shows send_timeout,
     * so a reply still in flight no longer schedules another poll. Cycle messages only send the
     * next query.
     */
    private Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case COUNTDOWN_CHARGING_WHAT:
                    if (queryCharging) {
                        queryCharging = false;
                        chargingID = "";
                        BaseToast.showToast(getContext(), getResources().getString(R.string.send_timeout));
                    }
                    break;
                case COUNTDOWN_SEEK_WHAT:
                    if (querySeek) {
                        querySeek = false;
                        seekID = "";
                        BaseToast.showToast(getContext(), getResources().getString(R.string.send_timeout));
                    }
                    break;
                case COUNTDOWN_HEATING_WHAT:
                    if (queryHeating) {
                        queryHeating = false;
                        heatingID = "";
                        BaseToast.showToast(getContext(), getResources().getString(R.string.send_timeout));
                    }
                    break;
                case COUNTDOWN_AIR_WHAT:
                    if (queryAir) {
                        queryAir = false;
                        airID = "";
                        BaseToast.showToast(getContext(), getResources().getString(R.string.send_timeout));
                    }
                    break;
                case CYCLE_CHARGING_WHAT:
                    getControlResultCharging();
                    break;
                case CYCLE_SEEK_WHAT:
                    getControlResultSeek();
                    break;
                case CYCLE_HEATING_WHAT:
                    getControlResultHeating();
                    break;
                case CYCLE_AIR_WHAT:
                    getControlResultAir();
                    break;
            }
            return false;
        }
    });

    //获取充电结果
    private void getControlResultCharging() {
        // One poll of the result for chargingID. A 200 ends polling: it clears the flag, removes
        // the timeout, clears the ID, refreshes status and shows the localised result text. Any
        // other code or error queues the next poll after cycleTime while the flag is still set.
        GetControlResultReq getControlResultReq = new GetControlResultReq();
        getControlResultReq.setEventId(chargingID);
        getControlResultReq.setControlType("2");//充电控制
        getControlResultReq.setVin(ActionConst.loginData.getVin());
        HTTPUtils.getInstance().postJsonDataByActivity(this,getControlResultReq, "denza/car/getControlResult", new HTTPUtils.HttpRequestCallBack() {
            @Override
            public void onSuccessful(String code, String data) {
                switch (code) {
                    case "200":
                        GetControlResultRes getControlResultRes = HTTPUtils.getGson().fromJson(data, GetControlResultRes.class);
                        queryCharging = false;
                        countdownHandler.removeMessages(COUNTDOWN_CHARGING_WHAT);
                        chargingID = "";
                        refreshHandler.sendEmptyMessage(1);
                        if (AppLanguageUtils.isChinese()) {
                            BaseToast.showToast(getContext(), getControlResultRes.getRspBody().getContent());
                        } else {
                            BaseToast.showToast(getContext(), getControlResultRes.getRspBody().getContentEn());
                        }
                        break;
                    default:
                        // A non-200 code means no final result yet; while queryCharging is true
                        // the next poll is queued 2 s later, and a cleared flag ends the loop.
                        if (queryCharging) countdownHandler.sendEmptyMessageDelayed(CYCLE_CHARGING_WHAT, cycleTime);
                        break;
                }
            }

            @Override
            public void onError(int status, String msg) {
                // Transport errors are retried the same way, so only a 200 or the 180 s timeout
                // stops the loop.
                if (queryCharging) countdownHandler.sendEmptyMessageDelayed(CYCLE_CHARGING_WHAT, cycleTime);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //获取远程寻车结果
    private void getControlResultSeek() {
        // Same loop as charging, using seekID, control type 6 and the SEEK codes.
        GetControlResultReq getControlResultReq = new GetControlResultReq();
        getControlResultReq.setEventId(seekID);
        getControlResultReq.setControlType("6");//远程寻车控制
        getControlResultReq.setVin(ActionConst.loginData.getVin());
        HTTPUtils.getInstance().postJsonDataByActivity(this, getControlResultReq, "denza/car/getControlResult", new HTTPUtils.HttpRequestCallBack() {
            @Override
            public void onSuccessful(String code, String data) {
                switch (code) {
                    case "200":
                        GetControlResultRes getControlResultRes = HTTPUtils.getGson().fromJson(data, GetControlResultRes.class);
                        querySeek = false;
                        countdownHandler.removeMessages(COUNTDOWN_SEEK_WHAT);
                        seekID = "";
                        refreshHandler.sendEmptyMessage(1);
                        if (AppLanguageUtils.isChinese()) {
                            BaseToast.showToast(getContext(), getControlResultRes.getRspBody().getContent());
                        } else {
                            BaseToast.showToast(getContext(), getControlResultRes.getRspBody().getContentEn());
                        }
                        break;
                    default:
                        // Retried every 2 s until the timeout clears querySeek.
                        if (querySeek) countdownHandler.sendEmptyMessageDelayed(CYCLE_SEEK_WHAT, cycleTime);
                        break;
                }
            }

            @Override
            public void onError(int status, String msg) {
                // Errors keep polling while querySeek is set.
                if (querySeek) countdownHandler.sendEmptyMessageDelayed(CYCLE_SEEK_WHAT, cycleTime);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //获取远程加热结果
    private void getControlResultHeating() {
        // Same loop as charging, using heatingID, control type 0 and the HEATING codes.
        GetControlResultReq getControlResultReq = new GetControlResultReq();
        getControlResultReq.setEventId(heatingID);
        getControlResultReq.setControlType("0");//远程加热控制
        getControlResultReq.setVin(ActionConst.loginData.getVin());
        HTTPUtils.getInstance().postJsonDataByActivity(this, getControlResultReq, "denza/car/getControlResult", new HTTPUtils.HttpRequestCallBack() {
            @Override
            public void onSuccessful(String code, String data) {
                switch (code) {
                    case "200":
                        GetControlResultRes getControlResultRes = HTTPUtils.getGson().fromJson(data, GetControlResultRes.class);
                        queryHeating = false;
                        countdownHandler.removeMessages(COUNTDOWN_HEATING_WHAT);
                        heatingID = "";
                        refreshHandler.sendEmptyMessage(1);
                        if (AppLanguageUtils.isChinese()) {
                            BaseToast.showToast(getContext(), getControlResultRes.getRspBody().getContent());
                        } else {
                            BaseToast.showToast(getContext(), getControlResultRes.getRspBody().getContentEn());
                        }
                        break;
                    default:
                        // Retried every 2 s until the timeout clears queryHeating.
                        if (queryHeating) countdownHandler.sendEmptyMessageDelayed(CYCLE_HEATING_WHAT, cycleTime);
                        break;
                }
            }

            @Override
            public void onError(int status, String msg) {
                // Errors keep polling while queryHeating is set.
                if (queryHeating) countdownHandler.sendEmptyMessageDelayed(CYCLE_HEATING_WHAT, cycleTime);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //获取空调控制结果
    private void getControlResultAir() {
        // Same loop as charging, using airID, control type 1 and the AIR codes.
        GetControlResultReq getControlResultReq = new GetControlResultReq();
        getControlResultReq.setEventId(airID);
        getControlResultReq.setControlType("1");//空调控制
        getControlResultReq.setVin(ActionConst.loginData.getVin());
        HTTPUtils.getInstance().postJsonDataByActivity(this, getControlResultReq, "denza/car/getControlResult", new HTTPUtils.HttpRequestCallBack() {
            @Override
            public void onSuccessful(String code, String data) {
                switch (code) {
                    case "200":
                        GetControlResultRes getControlResultRes = HTTPUtils.getGson().fromJson(data, GetControlResultRes.class);
                        queryAir = false;
                        countdownHandler.removeMessages(COUNTDOWN_AIR_WHAT);
                        airID = "";
                        refreshHandler.sendEmptyMessage(1);
                        if (AppLanguageUtils.isChinese()) {
                            BaseToast.showToast(getContext(), getControlResultRes.getRspBody().getContent());
                        } else {
                            BaseToast.showToast(getContext(), getControlResultRes.getRspBody().getContentEn());
                        }
                        break;
                    default:
                        // Retried every 2 s until the timeout clears queryAir.
                        if (queryAir) countdownHandler.sendEmptyMessageDelayed(CYCLE_AIR_WHAT, cycleTime);
                        break;
                }
            }

            @Override
            public void onError(int status, String msg) {
                // Errors keep polling while queryAir is set.
                if (queryAir) countdownHandler.sendEmptyMessageDelayed(CYCLE_AIR_WHAT, cycleTime);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
