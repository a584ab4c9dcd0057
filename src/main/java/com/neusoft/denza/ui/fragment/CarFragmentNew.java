/*
 * Runs the car-status screen: a ViewPager with one or two child pages, a rotating refresh icon, a
 * title line with the last update time, and a button that opens the host activity's sliding menu.
 * Car-state queries start from four places: view setup, a static 30-second CountDownTimer that
 * restarts itself, a "refresh" command routed through ObserverService, and QueryControlEndEvent on
 * EventBus. Requests go out through sendHttpRequest, and replies land in doHttpResponse or
 * doHttpError. Those two methods dispatch on status and scode, and they share the flags isStart,
 * isLoading, isLogout and isLogin to tell which request is outstanding. Replies are saved to
 * shared preferences and rebroadcast on EventBus, and login, logout and server-message flows go
 * through the same reply path.
 */
package com.neusoft.denza.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.neusoft.denza.R;
import com.neusoft.denza.adapter.CarFragmentAdapter;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.CarContributeReq;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.request.MainMsgFeedbReq;
import com.neusoft.denza.data.request.MainMsgReq;
import com.neusoft.denza.data.request.SetcarReq;
import com.neusoft.denza.data.response.CarContributeRes;
import com.neusoft.denza.data.response.CarInfoRes;
import com.neusoft.denza.data.response.MainNoticeData;
import com.neusoft.denza.data.response.MainNoticeRes;
import com.neusoft.denza.event.AnimationControlEvent;
import com.neusoft.denza.event.LanguagesChangeEvent;
import com.neusoft.denza.event.QueryControlEndEvent;
import com.neusoft.denza.event.WarningEvent;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.service.ObserverService;
import com.neusoft.denza.ui.BaseApplication;
import com.neusoft.denza.ui.MainActivity;
import com.neusoft.denza.ui.dialog.DialogSysMessage;
import com.neusoft.denza.ui.dialog.Loginloading;
import com.neusoft.denza.ui.fragment.home.DoorStateFragment;
import com.neusoft.denza.ui.fragment.home.VehicleStateFragment;
import com.neusoft.denza.ui.login.LoginActivity;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.SharedPreferencesUtil;
import com.neusoft.denza.utils.Tool;
import com.neusoft.denza.utils.XLog;
import com.neusoft.denza.utils.http.HTTPUtils;
import com.neusoft.denza.view.BaseToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 车辆远程控制入口fragment
 */
public class CarFragmentNew extends NewBaseFragment implements ObserverService.ObserverListener, View.OnClickListener {

    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    private LinearLayout car_fragment_ll;
    private ImageView point1Iv, point2Iv;
    private TextView title_middle_txt;
    public ImageView refreshIv;
    private Loginloading loading;
    /**
     * True while the refresh icon spins for a car-state query. loading() sets it and starts the
     * animation only if it was false, and reply or error handling clears it and stops the
     * animation, so overlapping queries share one spin.
     */
    private boolean isStart = false;
    /**
     * Marks a logout request in flight, so a failed reply or HTTP error can be told apart from a
     * failed car-state query. It is cleared by the 1017 reply, by the fallback branch of
     * doHttpResponse or by doHttpError.
     */
    private boolean isLogout = false;
    private boolean isLoading = false;
    /**
     * Set only after an automatic re-login request is sent in the 401 branch. Every later reply
     * resets it, and doHttpError reads it to treat a network failure of that login as a reason to
     * return to the login screen.
     */
    private boolean isLogin = false;
    /**
     * Milliseconds between automatic car-state queries. With a 1000 ms tick interval and an empty
     * onTick, only onFinish does work, once every 30 seconds.
     */
    private static final int refresh = 30000;//定时更新时间
    /**
     * Static, so every instance of this class shares it. initData cancels any running timer before
     * creating a new one, and onDestroy cancels and clears it.
     */
    public static RefreshTimeCount refreshtime;//定时更新车况
    /**
     * Read once in initData from the LOGININFO preference file to decide how many pages the pager
     * gets.
     */
    private SharedPreferences mySP_km;//判断车系的偏好设置
    private LoginModel loginModel;

    public CarFragmentNew() {
        // One shared LoginModel supplies the stored account, password, client id, auto-login and
        // remember flags, and the car color.
        loginModel = LoginModel.getInstance();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_car_new, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard is needed because EventBus throws when the same subscriber registers twice,
        // which can happen when the view is recreated for one fragment instance. Registering
        // before initData means the event subscriptions are active before the first car-state
        // query goes out.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        AppLanguageUtils.updateLanguage();
        initView(view);
        initData();
    }




    /**
     * ObserverService calls this for the actions registered in initData, and only "refresh" and
     * "logout" are acted on. A refresh without network shows the no-network toast only while
     * BaseApplication's withoutNet flag is false, then sets the flag so later attempts stay
     * silent.
     */
    @Override
    public void onReviceObserver(String action, Intent intent) {
        if (action.equals("refresh")) {
            if (ActionConst.isNetworkAvailable(getActivity())) {
                // isLoading keeps repeated refresh commands from stacking car-state requests. It
                // is cleared by a 1006 reply, any non-200 reply or an HTTP error. The timer and
                // queryEnd call loading() directly and bypass this check.
                if (!isLoading) {
                    isLoading = true;
                    loading();
                }
            } else {
                if (!BaseApplication.getInstance().withoutNet) {
                    BaseToast.showToast(getActivity(), R.string.no_network);
                    BaseApplication.getInstance().withoutNet = true;
                }
            }
        }
        //响应退出登录广播
        if (action.equals("logout")) {
            Logout();
        }
    }




    /**
     * 查询结束更新车况
     *
     * @param event 查询事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void queryEnd(QueryControlEndEvent event) {
        // Runs on the main thread after a QueryControlEndEvent and queries car state directly,
        // without the isLoading guard that the refresh command uses.
        loading();
    }

    /**
     * 报警响应
     *
     * @param event 报警事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void warningEvent(WarningEvent event) {
        // Only a WarningEvent tagged "click" moves the pager, and only when the second page was
        // created. With a single page the event is ignored.
        if (TextUtils.equals("click", event.getTag())) {
            if (fragmentList != null && fragmentList.size() > 1) {
                viewPager.setCurrentItem(1);
            }
        }
    }

    /**
     * 刷新动画的显示与隐藏
     *
     * @param event 动画控制事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnimationControl(AnimationControlEvent event) {
        // Lets other components start or stop the spinning icon by posting "start" or "stop". Any
        // other control type does nothing.
        switch (event.getControlType()) {
            case "start":
                startRefreshAnimation();
                break;
            case "stop":
                stopRefreshAnimation();
                break;
            default:
                break;
        }
    }


    /**
     * 保存刷新数据
     *
     * @param res 数据
     */
    private void setData(CarInfoRes res) {
        // The charge percentage is written to the CARINFO preference file only when the reply
        // carries one, so an empty value keeps the last known percentage.
        if (!TextUtils.isEmpty(res.getPercentage())) {
            getActivity().getSharedPreferences("CARINFO", Context.MODE_PRIVATE).edit().putString("CHARGEPERCENTAGE", res.getPercentage()).apply();
        }
        if (res.getColor() != null) {
            // The color is written when none is stored yet or when it differs. For example, stored
            // "" and reply "red" writes "red", while stored "red" and reply "red" writes nothing.
            if (loginModel.getCarColor(getActivity()).equals("") || !res.getColor().equals(loginModel.getCarColor(getActivity()))) {
                loginModel.setCarColor(getActivity(), res.getColor());
            }
        }
    }

    /**
     * 退出账号
     */
    private void Logout() {
        // The flag is set before sending so the reply and error handlers know the outstanding
        // request is the logout. The request reuses SetcarReq with openId "logout", and the
        // logouting progress dialog stays up until a reply or an error arrives.
        isLogout = true;
        SetcarReq setcarReq = new SetcarReq();
        setcarReq.setOpenId("logout");
        DialogLoading(R.string.logouting);
        sendHttpRequest(setcarReq);
    }

    @Override
    protected void doHttpResponse(ResponseData responseData) {
        // Any non-null reply closes the progress dialog first. A reply that arrives after the
        // fragment has left its activity is then dropped, because the steps below need
        // getActivity() and getString().
        super.doHttpResponse(responseData);
        if (responseData != null) {
            DialogLoadingClose();

            if (getActivity() == null) {
                return;
            }
            // Only the 200 path reaches the 1006 case, so a non-200 status ends the guarded
            // car-state query here. isLogin is cleared for every reply, so doHttpError sees it set
            // only if no reply has arrived since the automatic login was sent.
            if (!"200".equals(responseData.getStatus())) {
                isLoading = false;
            }
            isLogin = false;
            if (responseData.getStatus().equals("200")) {
                switch (responseData.getScode()) {
                    case "1006"://获取车况
                        isLoading = false;//车况请求结束
                        CarInfoRes carInfoRes = (CarInfoRes) responseData;
                        // Online with a ct value, the title shows the update time, and with an
                        // empty ct it shows the nodata text. Offline it shows the connect-network
                        // text and stops the spin at once.
                        if (ActionConst.isNetworkAvailable(getContext())) {
                            if (!TextUtils.isEmpty(carInfoRes.getCt())) {
                                String up = getString(R.string.data_update) + carInfoRes.getCt();
                                title_middle_txt.setText(up);
                            } else {
                                title_middle_txt.setText(R.string.nodata);
                            }
                        } else {
                            title_middle_txt.setText(R.string.connet_net);
                            stopRefreshAnimation();
                        }

                        setData(carInfoRes);//保存一些数据

                        //存一份最新的车况数据
                        if (ActionConst.loginData != null && !TextUtils.isEmpty(ActionConst.loginData.getUser())) {

                            String Elcar_new = HTTPUtils.getGson().toJson(carInfoRes);
                            SharedPreferencesUtil.setPrefString(ActionConst.loginData.getUser(),Elcar_new);

                        }

                        // Any EventBus subscriber to CarInfoRes receives this same reply object.
                        EventBus.getDefault().post(carInfoRes);

                        break;
                    case "1017"://退出远程控制账号
                        isLogout = false;
                        // Clears the stored password and tells ObserverService listeners that
                        // logout succeeded. The progress dialog was already closed at the top of
                        // this method.
                        SharedPreferencesUtil.setPrefString("com.neusoft.denza.consts.UserInfor.password", "");
                        ObserverService.getInstance().sendCmd("logoutsuccess", new Intent());

                        break;
                    case "2029"://获取消息
                        // The notice list must be non-null, because its size is read before any
                        // check. It is reversed in place before display, so for a reply [A, B, C]
                        // the dialogs are created for C, then B, then A.
                        MainNoticeRes notice = (MainNoticeRes) responseData;
                        List<MainNoticeData> notices = notice.getNotices();
                        XLog.i("CarFragmentNew", "获取到系统消息" + notices.size());
                        if (notices.size() > 0) {
                            Collections.reverse(notices);
                            XLog.i("CarFragmentNew", "获取到排序后的系统消息" + notices.size());

                            for (int i = 0; i < notices.size(); i++) {
                                popupSysMessage(notices.get(i).getTitle(), notices.get(i).getContent(), notices.get(i).getId());
                            }

                        }
                        break;

                    default:

                        break;
                }
                // Runs after every 200 reply whatever the scode, so a 1017 or 2029 reply also ends
                // a spin started by a car-state query.
                if (isStart) {
                    isStart = false;
                    stopRefreshAnimation();
                }

            } else if (responseData.status.equals("401")) {
                // For a 401 with the auto-login setting unknown (null), nothing happens. With
                // auto-login on, a login request is built from the stored account, password and
                // client id plus the current language. Otherwise the app is told to restart, with
                // the server message as the toast text.
                if (loginModel.getAutoLogin(getActivity()) == null) {
                    return;
                }

                if (loginModel.getAutoLogin(getActivity())) {//开启了自动登录
                    // loading is assigned before isLogin becomes true, so doHttpError can cancel
                    // it whenever isLogin is set.
                    loading = new Loginloading(getContext());
                    loading.setCancelable(false);
                    LoginReq request = new LoginReq();//正常登录
                    request.setLang(AppLanguageUtils.getLanguage());
                    request.setUser(loginModel.getAccount(getActivity()));
                    request.setPassword(loginModel.getPwd(getActivity()));
                    request.setClientId(loginModel.getClientid(getActivity()));
                    isLogin = true;
                    sendHttpRequest(request);

                } else {
                    ObserverService.getInstance().sendCmd("restart", new Intent().putExtra("toast", responseData.getMsg()));
                }

            } else if (responseData.status.equals("402")) {

                // A 402 sends the restart command with the server message and sets the global
                // LOGOUT marker to "y".
                ObserverService.getInstance().sendCmd("restart", new Intent().putExtra("toast", responseData.getMsg()));
                ActionConst.LOGOUT = "y";
            } else if (TextUtils.equals("1002", responseData.getScode())) {//提示用户重新登录
                SharedPreferencesUtil.setPrefString("com.neusoft.denza.consts.UserInfor.password", "");
                SharedPreferencesUtil.setPrefBoolean("com.neusoft.denza.consts.UserInfor.is_remember", false);
                Intent intent = new Intent();
                ObserverService.getInstance().sendCmd("pwdexit", intent);
                GotoLogin(responseData.getMsg());
            } else {//其他情况 停掉刷新动画
                // In this fallback branch a failed logout only clears isLogout and leaves any spin
                // running. In every other case a running spin is stopped.
                if (!isLogout) {
                    if (isStart) {
                        isStart = false;
                        stopRefreshAnimation();
                    }
                } else {
                    isLogout = false;
                }

            }
        }
    }

    @Override
    protected void doHttpError(ErrorData errorData) {
        // A network failure during automatic login, with the remember flag set, sends the user to
        // the login screen and dismisses the login dialog. Any other failure ends the guarded
        // car-state query and the spin. A failed logout then closes the progress dialog and shows
        // logout_fail, and anything else shows the connect-network toast only while withoutNet is
        // false.
        super.doHttpError(errorData);

        if (isLogin && loginModel.getIsRemeber(getActivity())) {
            ObserverService.getInstance().sendCmd("pwdexit", new Intent());
            GotoLogin("");
            isLogin = false;
            loading.cancel();
        } else {

            isLoading = false;
            if (isStart) {
                isStart = false;
                stopRefreshAnimation();
            }

            if (isLogout) {
                DialogLoadingClose();
                isLogout = false;
                BaseToast.showToast(getActivity(), R.string.logout_fail);
            } else {
                if (!BaseApplication.getInstance().withoutNet) {
                    BaseToast.showToast(getActivity(), R.string.connet_net);
                    BaseApplication.getInstance().withoutNet = true;
                }

            }
        }

    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus and stops the shared timer, so its onFinish cannot query car
        // state after the fragment is gone.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (refreshtime != null) {
            refreshtime.cancel();
            refreshtime = null;
        }

    }


    /**
     * 接口请求  服务器获取数据弹窗
     */
    public void receivePopupSysMessage() {
        // Asks the server for pending messages for the logged-in user, so ActionConst.loginData
        // must be non-null. The 2029 case in doHttpResponse handles the reply.
        MainMsgReq msgReq = new MainMsgReq();
        msgReq.setUser(ActionConst.loginData.getUser());

        sendHttpRequest(msgReq);
    }

    /**
     * 查询车况
     */
    private void loading() {
        // Without network nothing is sent and no spin starts. The VIN is attached only when login
        // data is present, and the spin starts only if none is running, so calls from the timer,
        // the refresh command and events share one animation.
        if (ActionConst.isNetworkAvailable(getContext())) {
            SetcarReq setcarReq = new SetcarReq();
            setcarReq.setOpenId("getcar");
            if (!Tool.isEmpty(ActionConst.loginData)) {
                setcarReq.setVin(ActionConst.loginData.getVin());
            }

            if (!isStart) {
                isStart = true;
                startRefreshAnimation();
            }
            sendHttpRequest(setcarReq);
        }
    }

    /**
     * 弹窗显示系统消息  Title  Msg
     */
    public void popupSysMessage(String Title, String Msg, final String id) {

        // Both buttons send the same feedback request with the notice id, so either choice
        // acknowledges the message to the server. Each dialog keeps its own id through the final
        // parameter.
        final DialogSysMessage msg = new DialogSysMessage(getActivity());
        msg.setTitle(Title);
        msg.setText(Msg);
        msg.setSureTitle(R.string.dialog_bt_ok);
        msg.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                MainMsgFeedbReq msgReq = new MainMsgFeedbReq();
                msgReq.setUser(ActionConst.loginData.getUser());
                msgReq.setNoticeId(id);
                sendHttpRequest(msgReq);
                XLog.i("myLog", "系统消息回调请求" + ActionConst.loginData.getUser() + " 消息id" + id);

            }
        });
        msg.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainMsgFeedbReq msgReq = new MainMsgFeedbReq();
                msgReq.setUser(ActionConst.loginData.getUser());
                msgReq.setNoticeId(id);
                sendHttpRequest(msgReq);
                XLog.i("myLog", "系统消息回调请求" + ActionConst.loginData.getUser() + " 消息id" + id);
            }
        });
        msg.show();
        ShowDialog(msg);
    }

    /**
     * 登录远程控制账号
     */
    private void GotoLogin(String msg) {
        // Opens LoginActivity with the message under "mes", which is empty when called from
        // doHttpError, and with the stored account prefilled under "account".
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        intent.putExtra("mes", msg);
        intent.putExtra("account", loginModel.getAccount(getActivity()));
        startActivity(intent);
    }

    /**
     * Looks up the pager, the page-indicator row with its two dots, the title text and the refresh
     * icon. Clicks on the icon and on the right button both go to onClick.
     */
    private void initView(View view) {
        viewPager = view.findViewById(R.id.car_fragment_vp);
        car_fragment_ll = view.findViewById(R.id.car_fragment_ll);
        point1Iv = view.findViewById(R.id.car_fragment_point1);
        point2Iv = view.findViewById(R.id.car_fragment_point2);
        title_middle_txt = view.findViewById(R.id.car_fragment_refresh_test);
        refreshIv = view.findViewById(R.id.car_fragment_refresh_iv);

        refreshIv.setImageResource(R.drawable.home_icon_update);

        refreshIv.setOnClickListener(this);
        view.findViewById(R.id.car_fragment_right_btn).setOnClickListener(this);

    }

    private void initData() {
        // The page list is built only once per fragment instance, so a recreated view reuses the
        // same child fragments with a new adapter.
        if (fragmentList == null) {

            /*
              初始化fragment
             */
            fragmentList = new ArrayList<>();
            VehicleStateFragment vehicleStateFragment = new VehicleStateFragment();//车辆状态
            fragmentList.add(vehicleStateFragment);
            mySP_km =getActivity().getSharedPreferences( "LOGININFO" ,Context.MODE_PRIVATE);
            String carSeries = mySP_km.getString("CARMODEL",null);


            // A CARMODEL of "0" or "1" gives a single vehicle-state page and hides the indicator
            // dots. Any other value, including a missing one, adds the door and window page and
            // shows the dots.
            if ("0".equals(carSeries) || "1".equals(carSeries)) {
                car_fragment_ll.setVisibility(View.GONE);
            } else {
                car_fragment_ll.setVisibility(View.VISIBLE);
                DoorStateFragment doorStateFragment = new DoorStateFragment();//车门车窗状态
                fragmentList.add(doorStateFragment);
            }
        }
        viewPager.setAdapter(new CarFragmentAdapter(getChildFragmentManager(), fragmentList));

        // Swaps the selected dot when the page changes. Position 1 only occurs when the second
        // page exists.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        point1Iv.setImageResource(R.drawable.icon_point_selected);
                        point2Iv.setImageResource(R.drawable.icon_point_normal);
                        break;
                    case 1:
                        point1Iv.setImageResource(R.drawable.icon_point_normal);
                        point2Iv.setImageResource(R.drawable.icon_point_selected);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //判断消息中是否有弹窗
        if (ActionConst.loginData != null) {
            // A home message flag of "1" fetches messages once, then is set to "0" so a later
            // initData on the same login data does not fetch again.
            if (TextUtils.equals("1", ActionConst.loginData.getHasHomeMessage())) {

                receivePopupSysMessage();
                ActionConst.loginData.setHasHomeMessage("0");

            }
        }


        // Registers for ObserverService actions, including "refresh", which onClick itself sends,
        // so manual refreshes loop back through onReviceObserver.
        ObserverService.getInstance().registerObserver("refresh", this);
        ObserverService.getInstance().registerObserver("carStatus", this);
        ObserverService.getInstance().registerObserver("logout", this);

        // Startup sends the car-state query and the contribution query, then replaces any existing
        // timer with a new one.
        loading();//加载车况信息

        getContribute();

        if (refreshtime != null) {
            refreshtime.cancel();
        }
        refreshtime = new RefreshTimeCount(refresh, 1000);//构造CountDownTimer对象
        refreshtime.start();//开始计时
    }

    /**
     * 重新请求车况并通知语言切换
     */
    public void toLoad() {
        ((TextView) getView().findViewById(R.id.car_fragment_right_btn)).setText(R.string.title_more);
        // Needs the view to exist. Resets the right button text in the current language, queries
        // car state again and posts LanguagesChangeEvent so EventBus subscribers can reload their
        // texts.
        loading();
        EventBus.getDefault().post(new LanguagesChangeEvent(""));
    }

    private void getContribute() {
        // Posts the VIN to the contribute endpoint through HTTPUtils directly, bypassing
        // sendHttpRequest and doHttpResponse, so its replies never touch the shared flags.
        // ActionConst.loginData must be non-null.
        Log.d("CarFragmentNew", "我走了");
        CarContributeReq req = new CarContributeReq();
        req.setVin(ActionConst.loginData.getVin());
        HTTPUtils.getInstance().postJsonDataByActivity(this, req, "denza/car/contribute", new HTTPUtils.HttpRequestCallBack() {
            @Override
            public void onSuccessful(String code, String msg) {
                switch (code) {
                    case "200":
                        // A 200 reply's raw body is parsed, and emission, trees and mileage are
                        // stored as default_ preference strings. A 402 sends the restart command
                        // and sets LOGOUT the same way doHttpResponse does, and every other code
                        // or error is ignored.
                        CarContributeRes data = HTTPUtils.getGson().fromJson(msg, CarContributeRes.class);
                        SharedPreferencesUtil.setPrefString("default_emission", data.getRspBody().getEmission());
                        SharedPreferencesUtil.setPrefString("default_trees", data.getRspBody().getTrees());
                        SharedPreferencesUtil.setPrefString("default_mileage", data.getRspBody().getMileage());
                        break;
                    case "401":
                        break;
                    case "402":
                        ObserverService.getInstance().sendCmd("restart", new Intent().putExtra("toast", msg));
                        ActionConst.LOGOUT = "y";
                        break;
                    case "500":
                        break;
                    case "204":
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The refresh icon does not query directly. It sends "refresh" through ObserverService,
        // which reaches onReviceObserver for the network check and the isLoading guard. The right
        // button needs the host activity to be a MainActivity.
        switch (v.getId()) {
            case R.id.car_fragment_refresh_iv:
                ObserverService.getInstance().sendCmd("refresh", new Intent());
                break;
            case R.id.car_fragment_right_btn:
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null) {
                    activity.openSlidingMenu();
                }
                break;
            default:
                break;
        }
    }

    //定义一个倒计时的内部类
    private class RefreshTimeCount extends CountDownTimer {
        RefreshTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Querying and then restarting the static timer turns this one-shot countdown into a
            // repeating poll every refresh milliseconds, until something cancels it.
            loading();
            refreshtime.start();
        }

        /**
         * Tick callbacks do no work; only the end of each period matters.
         */
        @Override

        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * 刷新的时候开启动画
     */
    public void startRefreshAnimation() {
        // Does nothing before initView has found the icon. Each call builds a new endless
        // one-second rotation around the icon's centre and replaces any running one.
        if (refreshIv == null) {
            return;
        }

        //第一个参数为起始的角度，第二个参数为结束是的角度，第三、四个参数标识旋转的X轴坐标的类型及位置，第五、六个参数为Y轴的。
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //LinearInterpolator为匀速效果,Accelerateinterpolator为加速效果,DecelerateInterpolator为减速效果
        rotateAnimation.setInterpolator(new LinearInterpolator());
        //RotateAnimation的duration属性控制转一圈的时间。
        rotateAnimation.setDuration(1000);
        //RotateAnimation的RepeatCount属性控制重复次数。-1表示不停息。
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        //启动动画
        refreshIv.startAnimation(rotateAnimation);
    }

    /**
     * 关闭动画
     */
    public void stopRefreshAnimation() {
        if (refreshIv == null) {
            return;
        }
        // Without clearAnimation the endless rotation keeps the icon spinning.
        refreshIv.clearAnimation();
    }

}
