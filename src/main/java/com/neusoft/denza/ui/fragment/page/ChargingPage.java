/*
 * Drives the charging tab of a remote vehicle-control screen: it shows the battery level as a wave
 * gauge, starts or stops immediate charging, and edits a weekly charging appointment made of
 * repeat days plus start and end times. State reaches the page first from SharedPreferences caches
 * in the constructor and initCache, then from server data in init, and remote results come back
 * through timeControlResult. User taps go through onClick and an optional confirmation dialog into
 * OpenFlag, which builds ControlReq or TimeControlReq objects and hands them to the
 * ControlFragment or the base page's senders. View tags of "0" and "1" act as the shared on/off
 * and value-present flags that every branch reads.
 */
package com.neusoft.denza.ui.fragment.page;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.request.ControlReq;
import com.neusoft.denza.data.request.TimeControlReq;
import com.neusoft.denza.data.response.CarInfoRes;
import com.neusoft.denza.data.response.ControlRes;
import com.neusoft.denza.data.response.PushMsgInfo;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.ui.control.PickerDialogWeek;
import com.neusoft.denza.ui.dialog.DialogChargeConTime;
import com.neusoft.denza.ui.dialog.DialogSimpleCenter;
import com.neusoft.denza.ui.fragment.ControlFragment;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.DateFormat;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.SharedPreferencesUtil;
import com.neusoft.denza.utils.XLog;
import com.neusoft.denza.utils.http.HTTPUtils;
import com.neusoft.denza.view.WaveHelper;
import com.neusoft.denza.view.WaveView;

public class ChargingPage extends ControlBasePage {

    private Context mContext;
    private ControlFragment mControlFragment;
    private WaveView pv;
    private WaveHelper mWaveHelper;

    private TextView change_wpv_level;
    private TextView tv_assist;
    private LinearLayout ll_car_state;
    Button chargingButton;
    TextView chargingStateText;

    /**
     * Seven day flags: index i stands for day number i+1 in the request string from getWeek and
     * for entry i of arrWeekName in the label. PickerDialogWeek can replace the whole array.
     */
    private boolean[] arrChecked={
            false,false,false,false,false,false,false
    };
    private String[] arrWeekName;

    /**
     * Its tag is "1" while the appointment is on and "0" while it is off; taskChangeOpen, OpenFlag
     * and the time dialogs all branch on it.
     */
    ImageView chargingTaskButton;
    TextView chargingTaskWeekText;
    /**
     * The start and end time views carry tag "1" when they hold a real HH:mm value and tag "0"
     * when their text is only a placeholder, so checks read the tag rather than the text.
     */
    TextView chargingTaskStartTime;
    TextView chargingTaskEndTime;

    private String charge_open_txt;
    private String charge_close_txt;
    private SharedPreferences.Editor editor;
    /**
     * Preferences file "CARINFO" holding the cached charge percentage, repeat days and start and
     * end times. It is assigned in initCache, which the constructor calls, so the dialog callbacks
     * that write to it can rely on it being set.
     */
    private SharedPreferences mySP_km;
    private DialogSimpleCenter dialogSimple;

    private TextView tv_car_battery_order;
    private TextView tv_car_battery_control;
    private TextView tv_repeat;
    private TextView tv_start;
    private TextView tv_end;
    private SharedPreferences mySP;
    private LoginModel loginModel = LoginModel.getInstance();

    public ChargingPage(OnControlSenderListener controlSenderListener) {
        this(controlSenderListener, null);
    }
    public ChargingPage(OnControlSenderListener controlSenderListener, AttributeSet attrs) {
        this(controlSenderListener, attrs,0);
    }

    public ChargingPage(OnControlSenderListener controlSenderListener, AttributeSet attrs, int defStyle){
        super(controlSenderListener, attrs, defStyle);
        // Inflates the layout into this view itself, so every findViewById below searches the
        // page's own subtree.
        View chargingPage = LayoutInflater.from(controlSenderListener.getContext()).inflate(
                R.layout.fragment_charging, this);
        mContext = controlSenderListener.getContext();
        Log.d("ChargingPage", "充电页面加载了");
        arrWeekName = mContext.getResources().getStringArray(
                R.array.week_day);

        charge_open_txt = controlSenderListener.getContext().getString(R.string.charge_open_txt);
        charge_close_txt = controlSenderListener.getContext().getString(R.string.charge_close_txt);

        chargingStateText= (TextView) chargingPage.findViewById(R.id.txt_chongdian_view);
        tv_assist = (TextView) chargingPage.findViewById(R.id.tv_assist);
        ll_car_state = (LinearLayout) chargingPage.findViewById(R.id.ll_car_state);
        change_wpv_level = (TextView) chargingPage.findViewById(R.id.change_wpv_level);

        chargingButton = (Button) chargingPage.findViewById(R.id.btn_chongdian);
        chargingButton.setOnClickListener(this);
        pv = (WaveView) chargingPage.findViewById(R.id.change_wpv);
        mWaveHelper = new WaveHelper(pv);
        mWaveHelper.setH(0);

        chargingTaskButton = (ImageView) chargingPage.findViewById(R.id.iv_chongdian_yuyue);
        chargingTaskButton.setOnClickListener(this);

        chargingPage.findViewById(R.id.ll_choiseweek).setOnClickListener(this);
        chargingTaskWeekText = (TextView) chargingPage.findViewById(R.id.txt_repeat);
        chargingTaskWeekText.setText(getWeekText());

        chargingTaskStartTime = (TextView) chargingPage.findViewById(R.id.tv_time_start);
        chargingTaskStartTime.setOnClickListener(this);
        chargingTaskEndTime = (TextView) chargingPage.findViewById(R.id.tv_time_end);
        chargingTaskEndTime.setOnClickListener(this);

        if (AppLanguageUtils.isChinese()) {
            FontHelper.applyFont(mContext, chargingPage.findViewById(R.id.charge_layout), "Roboto-Regular.ttf");
        } else {
            FontHelper.applyFont(mContext, chargingPage.findViewById(R.id.charge_layout), "tahoma.ttf");
        }

        tv_car_battery_order = chargingPage.findViewById(R.id.tv_car_battery_order);
        tv_car_battery_control = chargingPage.findViewById(R.id.tv_car_battery_control);
        tv_repeat = chargingPage.findViewById(R.id.tv_repeat);
        tv_start = chargingPage.findViewById(R.id.tv_start);
        tv_end = chargingPage.findViewById(R.id.tv_end);

        FontHelper.applyFont(mContext, change_wpv_level, "apercu_medium.ttf");

        //初始化荷电状态进度条
        String percentage = null;
        // Reads this user's cached car info, stored as JSON under the user name, to draw the gauge
        // before any server data arrives. Float.valueOf then intValue truncates, so "57.6" becomes
        // 57.
        if (ActionConst.loginData != null && !TextUtils.isEmpty(ActionConst.loginData.getUser())) {
            percentage = SharedPreferencesUtil.getPrefString(ActionConst.loginData.getUser(), "");
        }
        if (!TextUtils.isEmpty(percentage)) {
            CarInfoRes carInfoRes = HTTPUtils.getGson().fromJson(percentage, CarInfoRes.class);
            String percentage_1 = carInfoRes.getPercentage();
            if (!TextUtils.isEmpty(percentage_1))
                setPvProgress(Float.valueOf(percentage_1).intValue());
        }
        // Runs last, so a non-empty CHARGEPERCENTAGE in CARINFO overrides the level just taken
        // from the per-user car info cache.
        initCache();
    }

    /**
     * Must be called before any tap or server callback, because timeControlResult, open and
     * taskChangeOpen all dereference mControlFragment. Returns this so it can be chained after the
     * constructor.
     */
    public ChargingPage setControlFragment(ControlFragment fragment){
        mControlFragment = fragment;
        return this;
    }

    /**
     * Reapplies every localized label and reloads the day names so a language change takes effect.
     * The charging button text is chosen from its tag, "1" meaning stop, and the button must
     * already have a tag or the equals call fails.
     */
    public void toLoad() {
        tv_car_battery_control.setText(getResources().getString(R.string.charging));
        if(chargingButton.getTag().equals("1")) {
            chargingButton.setText(getResources().getString(R.string.close_charging));
        }else {
            chargingButton.setText(getResources().getString(R.string.start_charging));
        }
        tv_car_battery_order.setText(getResources().getString(R.string.car_battery_order));
        tv_repeat.setText(getResources().getString(R.string.repeat));
        tv_start.setText(getResources().getString(R.string.icon_start));
        tv_end.setText(getResources().getString(R.string.icon_stop));

        arrWeekName = mContext.getResources().getStringArray(
                R.array.week_day);
        chargingTaskWeekText.setText(getWeekText());
    }

    /**
     * 开关被打开或关闭
     */
    private void setIconOpen(boolean isOpen) {
        if (isOpen)
            chargingButton.setBackgroundResource(R.drawable.bg_btn_blue);
        else
            chargingButton.setBackgroundResource(R.drawable.bg_btn_gray);

        chargingButton.setEnabled(isOpen);
        chargingButton.setTag("0");
        chargingButton.setText(R.string.start_charging);
    }

    /**
     * 开关被打开或关闭的提示文字
     */
    private void setIconTextOpen() {
        // Swaps the remaining-time row for the assist text and freezes the wave, which is the
        // not-charging display.
        tv_assist.setVisibility(View.VISIBLE);
        ll_car_state.setVisibility(View.GONE);
        mWaveHelper.stopWaveShiftAnim();
    }


    /**
     * 打开
     */
    private void setIconClose() {
        // Turns the main button into the red stop button. Tag "1" is what toLoad reads to keep the
        // stop label after a language change.
        chargingButton.setBackgroundResource(R.drawable.bg_btn_red);
        chargingButton.setTag("1");
        chargingButton.setText(R.string.close_charging);
    }

    /**
     * 打开提示文字
     */
    private void setIconTextClose(String time) {
        // The wave animates even when no remaining time is supplied. With an empty time the assist
        // text stays as it was, and a non-numeric time throws from parseInt.
        mWaveHelper.startWaveShiftAnim();
        if (TextUtils.isEmpty(time)) {
            return;
        }
        tv_assist.setVisibility(View.GONE);
        ll_car_state.setVisibility(View.VISIBLE);
        int remainTimes = Integer.parseInt(time);
        String remainTimeStr = DateFormat.FormatMiss(remainTimes, mContext);
        chargingStateText.setText(String.format(
                mContext.getString(R.string.charging_txt), remainTimeStr));
    }


    @Override
    public void controlResult(final PushMsgInfo pushMsgInfo) {

    }

    @Override
    public void timeControlResult(final PushMsgInfo pushMsgInfo) {
        // Flips the appointment switch between open and closed and swaps its tag, so every
        // successful appointment push toggles its state. This is skipped while the fragment
        // reports chargingOpened.
        if(!mControlFragment.chargingOpened) {
            if (chargingTaskButton.getTag().equals("0")) {
                chargingTaskButton.setBackgroundResource(R.drawable.switch_control_open);
                chargingTaskButton.setTag("1");
            } else {
                chargingTaskButton.setBackgroundResource(R.drawable.switch_control_close);
                chargingTaskButton.setTag("0");
            }
        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void init(ControlRes controlRes) {
        // GetChargeState "1" means charging is under way. null or any other value shows the idle
        // display.
        String GetChargeState = controlRes.GetChargeState();
        if (GetChargeState == null || !controlRes.GetChargeState().equals("1")) {// 关
            setIconTextOpen();
        } else {
            setIconTextClose(controlRes.getRemaintime());
        }
        String getChargeSwitch = controlRes.getChargeSwitch();
        // If the charge switch is not "1", the start button is shown and is enabled only when the
        // car is not already charging. For example, switch "0" with state "1" gives a disabled
        // grey start button, while switch "1" gives the red stop button.
        if (getChargeSwitch == null || !controlRes.getChargeSwitch().equals("1")) {// 可以开始充电
            if (controlRes.GetChargeState() == null || !controlRes.GetChargeState().equals("1")) {
                setIconOpen(true);
            } else {
                setIconOpen(false);
            }
        } else {// 关闭充电
            setIconClose();
        }

        mySP_km=this.mContext.getSharedPreferences("CARINFO",
                Context.MODE_PRIVATE);
        // The server percentage is used only when a cached CHARGEPERCENTAGE exists; with no cache
        // the gauge shows 0 whatever the server sent. Given cache "80": server "80" shows 80,
        // server "65" shows 65, server "120" is rejected as above 100 and shows 80, and an empty
        // server value shows 80.
        if (!"".equals(mySP_km.getString("CHARGEPERCENTAGE", ""))) {
            if (!TextUtils.isEmpty(controlRes.GetPercentage())) {
                if(controlRes.GetPercentage().equals(mySP_km.getString("CHARGEPERCENTAGE", ""))){
                    setPvProgress(Float.valueOf(
                            mySP_km.getString("CHARGEPERCENTAGE", "")).intValue());
                }else {
                    int acountPre = Float.valueOf(controlRes.GetPercentage()).intValue();
                    if (acountPre > 100) {
                        setPvProgress(Float.valueOf(
                                mySP_km.getString("CHARGEPERCENTAGE", "")).intValue());
                    } else {
                        setPvProgress(acountPre);
                    }
                }
            }else {
                setPvProgress(Float.valueOf(
                        mySP_km.getString("CHARGEPERCENTAGE", "")).intValue());
            }
        } else {
            setPvProgress(0);
        }
        // Only the exact string "true" turns the appointment switch on; null or anything else
        // turns it off with tag "0".
        if (controlRes.GetChargeOrder() == null || !controlRes.GetChargeOrder().equals("true")) {
            chargingTaskButton.setBackgroundResource(R.drawable.switch_control_close);
            chargingTaskButton.setTag("0");
        } else {
            chargingTaskButton.setBackgroundResource(R.drawable.switch_control_open);
            chargingTaskButton.setTag("1");
        }
        Log.d("ChargingPage", "预约充电的周期" + controlRes.GetWeek());
        if (!TextUtils.isEmpty(controlRes.GetWeek())) {
            // The server sends day numbers separated by commas, such as "1,3,5", which set
            // arrChecked indexes 0, 2 and 4. Each number must lie between 1 and 7, otherwise the
            // array index throws. An empty list leaves the previous days untouched.
            String[] arrLetter = controlRes.GetWeek().split(",");
            for (int i = 0; i < arrChecked.length; i++) {
                arrChecked[i] = false;
            }
            for (String str : arrLetter) {
                int index=Integer.parseInt(str)-1;
                arrChecked[index] = true;
            }
            WeekChanged();
        }


        // A server start time is converted with DateFormat into the display form and marked valid.
        // When it is missing, a placeholder is shown only if the appointment is on; with the
        // appointment off, the cached time from initCache stays visible.
        if (!TextUtils.isEmpty(controlRes.GetStartTime())) {
            chargingTaskStartTime.setText(
                    DateFormat.formatTimetoString(
                            DateFormat.formatTime(controlRes.GetStartTime())));
            chargingTaskStartTime.setTag("1");
        }else{
            if (controlRes.GetChargeOrder() == null ||
                    !controlRes.GetChargeOrder().equals("true")) {
            }else{
                chargingTaskStartTime.setText(R.string.not_available);
                chargingTaskStartTime.setTag("0");
            }
        }

        if (!TextUtils.isEmpty(controlRes.GetEndTime())) {
            chargingTaskEndTime.setText(
                    DateFormat.formatTimetoString(
                            DateFormat.formatTime(controlRes.GetEndTime())));
            chargingTaskEndTime.setTag("1");
        }else{
            if (controlRes.GetChargeOrder() == null ||
                    !controlRes.GetChargeOrder().equals("true")) {
            }else{
                chargingTaskEndTime.setText(R.string.not_available);
                chargingTaskEndTime.setTag("0");
            }
        }
    }

    /**
     * Picks one of three wave palettes, with final argument 3 above 20, 2 for 11 to 20, and 1 at
     * 10 or below, then fills the wave to acount/100. For example, 55 gives the first palette,
     * height 0.55 and label "55". Zero or a negative value still sets the third palette but hides
     * the wave and shows "0".
     */
    private void setPvProgress(int acount){
        if(pv!=null) {
            if(acount > 20){
                pv.setWaveColor(Color.parseColor("#281fa9dd"),Color.parseColor("#1fa9dd"),3);
            }else if(acount > 10 && acount <= 20){
                pv.setWaveColor(Color.parseColor("#28FFB400"),Color.parseColor("#FFB400"),2);
            }else {
                pv.setWaveColor(Color.parseColor("#28ff4444"),Color.parseColor("#ff4444"),1);
            }
            if (acount > 0) {
                pv.setShowWave(true);
                mWaveHelper.setH((float) acount / 100);
                change_wpv_level.setText(String.valueOf(acount));
            }else {
                change_wpv_level.setText("0");
                pv.setShowWave(false);
            }
        }
    }

    /**
     * 初始化缓存
     */
    @Override
    public void initCache() {
        mySP_km=mContext.getSharedPreferences("CARINFO",
                Context.MODE_PRIVATE);
        if(!"".equals(mySP_km.getString("CHARGEPERCENTAGE", ""))){
            setPvProgress(Float.valueOf(
                    mySP_km.getString("CHARGEPERCENTAGE", "")).intValue());
        }

        if(!"".equals(mySP_km.getString("CHARGEREPEATWEEK", ""))){
            String[] arrLetter = mySP_km.getString("CHARGEREPEATWEEK", "").split(",");
            for (int i = 0; i < arrChecked.length; i++) {
                arrChecked[i] = false;
            }
            for (String str : arrLetter) {
                int index=Integer.parseInt(str)-1;
                arrChecked[index] = true;
            }
            WeekChanged();
        }

        if(!"".equals(mySP_km.getString("CHARGESTARTTIME", ""))){
            chargingTaskStartTime.setText(mySP_km.getString("CHARGESTARTTIME", ""));
            chargingTaskStartTime.setTag("1");
            XLog.i("myLog", "缓存中控制启动时间："+mySP_km.getString("CHARGESTARTTIME", ""));
        }else{
            chargingTaskStartTime.setTag("0");
        }

        if(!"".equals(mySP_km.getString("CHARGEENDTIME", ""))){
            chargingTaskEndTime.setText(mySP_km.getString("CHARGEENDTIME", ""));
            chargingTaskEndTime.setTag("1");
            XLog.i("myLog", "缓存中控制停止时间："+mySP_km.getString("CHARGEENDTIME", ""));
        }else{
            chargingTaskEndTime.setTag("0");
        }
    }

    //显示提示框是否提示
    private void Notprompt(final boolean flag){
        mySP = mContext.getSharedPreferences("Notprompt",0);

        dialogSimple = new DialogSimpleCenter(mContext);
        dialogSimple.setcancle_btn(mContext.getString(R.string.not_prompt));
        dialogSimple.setTitle(mContext.getString(R.string.not_prompt_title));
        dialogSimple.setSureTitle(mContext.getString(R.string.poi_dialog_ok));
        dialogSimple.setCancelListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = mySP.edit();
                editor.putBoolean("Notprompt",false);
                editor.commit();

                OpenFlag(flag);
            }
        });
        dialogSimple.setOkListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                OpenFlag(flag);
            }
        });

        if(mySP.getBoolean("Notprompt",true)){
            dialogSimple.show();
        }else{
            OpenFlag(flag);
        }
    }

    //开启预约开关还是直接启动
    private void OpenFlag(boolean flag){
        // The start-or-stop decision compares the button text with the localized start label, so a
        // label that is out of step with the language would send a stop instead. The appointment
        // branch turns it on only when checkFlag finds days and both times set, and otherwise
        // turns it off.
        if(flag){
            if(chargingButton.getText().equals(((Activity) getContext()).getString(R.string.start_charging))) {
                open();
            }else {
                stop();
            }
        }else {
            if(chargingTaskButton.getTag().equals("0")) {
                if(checkFlag()) {
                    taskOpen();
                }
            }else {
                taskStop();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_chongdian://充电开始|停止
                Notprompt(true);
                break;
            case R.id.iv_chongdian_yuyue://充电预约|停止
                Notprompt(false);
                break;
            case R.id.tv_time_start:
                setStartTime();
                break;
            case R.id.tv_time_end:
                setEndTime();
                break;
            case R.id.ll_choiseweek:
                weekRepeat();
                break;
        }
    }

    /**
     * A tag of "0" passes an empty string so the picker does not preset the placeholder text. On
     * confirm, the time is cached, an active appointment is updated at once, and if that completes
     * days, start and end while the switch is off, the appointment is switched on.
     */
    private void setStartTime() {
        String nowTimes = chargingTaskStartTime.getText().toString();
        if(chargingTaskStartTime.getTag().equals("0")){
            nowTimes="";
        }
        DialogChargeConTime dialogChargeConTime = new DialogChargeConTime(
                mContext, nowTimes, new DialogChargeConTime.SureClickListener() {

            @Override
            public void onSureClick(String hour, String min) {
                chargingTaskStartTime
                        .setText(hour + ":" + min);
                chargingTaskStartTime.setTag("1");
                editor = mySP_km.edit();
                editor.putString("CHARGESTARTTIME", hour + ":" + min);
                editor.commit();
                XLog.i("myLog", "控制启动时间进行缓存："+hour + ":" + min);
                taskChangeOpen();
                if(isCheckAppointment()){
                    if(chargingTaskButton.getTag().equals("0")){
                        taskOpen();
                    }
                }
            }

            @Override
            public void onCancleClick() {
            }
        });
        dialogChargeConTime.show();
    }

    /**
     * Mirrors setStartTime for the end time and the CHARGEENDTIME key, with the same automatic
     * update or enabling after confirmation.
     */
    private void setEndTime() {
        String nowTimes = chargingTaskEndTime.getText().toString();
        if(chargingTaskEndTime.getTag().equals("0")){
            nowTimes="";
        }
        DialogChargeConTime dialogChargeConTime = new DialogChargeConTime(
                mContext,nowTimes, new DialogChargeConTime.SureClickListener() {

            @Override
            public void onSureClick(String hour, String min) {
                chargingTaskEndTime
                        .setText(hour + ":" + min);
                chargingTaskEndTime.setTag("1");
                editor = mySP_km.edit();
                editor.putString("CHARGEENDTIME", hour + ":" + min);
                editor.commit();
                XLog.i("myLog", "控制停止时间进行缓存："+hour + ":" + min);
                taskChangeOpen();
                if(isCheckAppointment()){
                    if(chargingTaskButton.getTag().equals("0")){
                        taskOpen();
                    }
                }
            }

            @Override
            public void onCancleClick() {

            }
        });
        dialogChargeConTime.show();
    }

    /**
     * Finds the first missing piece in the order days, start, end, and opens the matching picker
     * for it. It returns true only when nothing is missing.
     */
    private boolean checkFlag() {
        if(TextUtils.isEmpty(chargingTaskWeekText.getText().toString())) {
            weekRepeat();
            return false;
        }
        if(!chargingTaskStartTime.getTag().equals("1")){
            setStartTime();
            return false;
        }
        if(!chargingTaskEndTime.getTag().equals("1")){
            setEndTime();
            return false;
        }
        return true;
    }

    /**
     * Same three checks as checkFlag but opens no dialog, so the picker callbacks can test
     * completeness without starting a new prompt.
     */
    private boolean isCheckAppointment() {
        if(TextUtils.isEmpty(chargingTaskWeekText.getText().toString())) {
            return false;
        }
        if(!chargingTaskStartTime.getTag().equals("1")){
            return false;
        }
        if(!chargingTaskEndTime.getTag().equals("1")){
            return false;
        }
        return true;
    }


    /**
     * 开启即时充电
     */
    private void open() {
        // Control type "2" with open "1" asks for immediate charging. The VIN comes from the
        // logged-in data, so ActionConst.loginData must be set here.
        ControlReq req = new ControlReq();
        req.SetControlType("2");// 2:充电
        req.SetIsOpen("1");
        req.SetCheckElectricity(false);
        req.SetVin(ActionConst.loginData.getVin());
        mControlFragment.sendControlCharging(req, charge_open_txt);
    }

    /**
     * 停止即时充电
     */
    private void stop() {
        // Goes through the base page's sendControl rather than the fragment, and sets no VIN.
        ControlReq req = new ControlReq();
        req.SetControlType("2");// 2：充电（立即）
        req.SetIsOpen("0");
        req.SetCheckElectricity(false);
        sendControl(req, charge_close_txt);
    }

    /**
     * 开启预约充电
     */
    private void taskOpen() {
        TimeControlReq req = new TimeControlReq();
        req.SetControlType("2");// 2：充电控制
        req.SetAppointment("1");// 1：预约
        req.SetCheckElectricity(false);
        req.SetWeek(getWeek());
        // Appends seconds to the displayed HH:mm, so "07:30" is sent as "07:30:00". The week
        // string comes from getWeek, for example "1,3". The last argument is 1 here and 2 in
        // taskStop.
        req.SetStartTime(chargingTaskStartTime.getText().toString()+":00");
        req.SetEndTime(chargingTaskEndTime.getText().toString()+":00");
        sendTimeControl(req, mContext.getString(R.string.charg_open_loading),1);
    }

    /**
     * Sends the same days and times as taskOpen but with appointment "0", which cancels it.
     */
    private void taskStop() {
        TimeControlReq req = new TimeControlReq();
        req.SetControlType("2");// 2：充电控制
        req.SetAppointment("0");// 0：取消
        req.SetCheckElectricity(false);
        req.SetWeek(getWeek());
        req.SetStartTime(chargingTaskStartTime.getText().toString() + ":00");
        req.SetEndTime(chargingTaskEndTime.getText().toString() + ":00");
        sendTimeControl(req, mContext.getString(R.string.charg_close_loading),2);
    }

    /**
     * 修改预约设置
     */
    private void taskChangeOpen() {
        // Does nothing while the switch is off, so edits then only reach the cache. When it is on,
        // the new days or times are pushed to the fragment immediately with empty password fields.
        if(!chargingTaskButton.getTag().equals("0")) {
            TimeControlReq req = new TimeControlReq();
            req.SetControlType("2");// 2：充电控制
            req.SetChargePwd("");
            req.SetPwd("");
            req.SetAppointment("1");// 1：预约
            req.SetCheckElectricity(false);
            req.SetWeek(getWeek());
            req.SetStartTime(chargingTaskStartTime.getText().toString() + ":00");
            req.SetEndTime(chargingTaskEndTime.getText().toString() + ":00");
            mControlFragment.sendTimeControlIng(req);
        }
    }

    //选择充电日期的dialog
    private void weekRepeat() {
        // The dialog receives the current flags and hands back an array that replaces arrChecked.
        // The label and cache are updated first, then the same update or auto-enable logic as the
        // time dialogs runs. Clearing every day caches an empty string, which initCache later
        // treats as "nothing saved".
        PickerDialogWeek pickerDialog=new PickerDialogWeek(this.getContext(), arrChecked,
                new PickerDialogWeek.CallBackListener() {
                    @Override
                    public void clickIndex(boolean[] checkeds) {
                        arrChecked=checkeds;
                        WeekChanged();
                        editor = mySP_km.edit();
                        editor.putString("CHARGEREPEATWEEK", getWeek());
                        editor.commit();
                        taskChangeOpen();
                        if(isCheckAppointment()){
                            if(chargingTaskButton.getTag().equals("0")){
                                taskOpen();
                            }
                        }
                    }
                });
        pickerDialog.show();
    }

    private void WeekChanged(){
        chargingTaskWeekText.setText(getWeekText());
    }

    /**
     * 预约启动的周期
     */
    private String getWeek() {
        // Joins the 1-based numbers of checked days with commas and trims the trailing one. For
        // example, flags true,false,true and the rest false give "1,3", and no checked day gives
        // "".
        String week = "";
        for (int i = 0; i < arrChecked.length; i++) {
            if (arrChecked[i]) {
                week += (i + 1) + ",";
            }
        }
        if (!TextUtils.isEmpty(week)) {
            week = week.substring(0, week.length() - 1);
        }
        return week;
    }

    /**
     * Joins the checked day names with "、", moves a leading "日" entry to the end when more than
     * one day is listed, and shows the result separated by spaces. For example, "日、一、三" becomes
     * "一、三、日" and then "一 三 日". A single "日" is left as is because its length is 1.
     */
    private String getWeekText() {
        String week = "";
        for (int i = 0; i < arrChecked.length; i++) {
            if (arrChecked[i]) {
                week += arrWeekName[i] + "、";
            }
        }
        if (!TextUtils.isEmpty(week)) {
            week = week.substring(0, week.length() - 1);
            if(week.startsWith("日")&&week.length()>2){
                week=week.substring(week.indexOf("、") + 1,week.length())+ "、日";
            }
        }
        return week.replace("、", " ");
    }

    /**
     * Stops the wave helper's animation. The null check covers a call made before the helper
     * exists.
     */
    public void stopAnim(){
        if(mWaveHelper!=null){
            mWaveHelper.cancel();
        }
    }
}
