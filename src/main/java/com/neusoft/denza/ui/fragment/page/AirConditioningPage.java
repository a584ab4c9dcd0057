/*
 * Shows and drives the remote air-conditioning control page. initView inflates the layout and
 * wires the clicks, init fills the switch, remaining time, temperature and appointment from a
 * ControlRes, and controlResult applies later push messages of type 3 or 4. Taps on the start/stop
 * button build a ControlReq for sendControl, while the appointment switch and time picker build a
 * TimeControlReq for sendTimeControl. The chosen appointment is held in acOrderTime and mirrored
 * into five preference keys so initCache and toLoad can restore it. Button tags "1"/"0" carry the
 * on/off state between these methods, and toLoad, init and controlResult return early until
 * initView has inflated container.
 */
package com.neusoft.denza.ui.fragment.page;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.neusoft.denza.data.request.ControlReq;
import com.neusoft.denza.data.request.TimeControlReq;
import com.neusoft.denza.data.response.ControlRes;
import com.neusoft.denza.data.response.PushMsgInfo;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.ui.dialog.DialogAirConTimeHtml;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.DateFormat;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.SharedPreferencesUtil;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends ControlBasePage, which provides the mSender, sendControl and sendTimeControl members
 * used below.
 */
public class AirConditioningPage extends ControlBasePage {

    private LoginModel loginModel = LoginModel.getInstance();
    /**
     * Created lazily by the countdown handler and reused for each one-second tick.
     */
    private Timer mTimer;
    private Context mContext;
    private DialogAirConTimeHtml mDialogAirConTimeHtml;
    /**
     * Seconds left on the countdown. The handler decrements it once per tick, and the off branches
     * set it to 0 so the next tick stops rescheduling.
     */
    private int currntTimeKt;

    private View container;
    private TextView txt_status;// 空调状态
    private TextView tv_control_air_con;// 空调控制标题
    private TextView tv_control_order_air_con;// 车机预约标题
    private TextView airConTempText;// 空调温度值
    private TextView tv_tempACTxt;// 温度值字符串
    private TextView tv_tempACc;// 摄氏度符号
    private LinearLayout acBgLL;// 设置背景颜色
    private Button airConButton = null; // 空调启动、停止按钮
    private LinearLayout tv_control_air_ll;// 剩余时间
    private TextView airConStateText;// 空调状态文字描述+剩余时间
    private ImageView airConTaskButton = null; // 空调预约按钮
    private TextView airConTaskTime;//预约时间展示
    private View airConTaskView;
    /**
     * Day offset picked in the time dialog, used as an index into day: 0 for today, 1 for the next
     * day.
     */
    private int dayIndex;
    /**
     * Labels from R.array.day_txt, indexed by day offset. They are loaded in initView and reloaded
     * in toLoad so they follow the current language.
     */
    private String[] day;
    /**
     * Appointment time sent to the server. Empty means none is chosen, so a tap on the switch
     * opens the time dialog instead of sending.
     */
    private String acOrderTime;//预约时间
    private View view_assist;
    private String air_open_txt;//通知文案
    private String air_close_txt;//通知文案
    private String  air_order_open_txt;//通知文案
    private String  air_order_close_txt;//通知文案

    public AirConditioningPage(OnControlSenderListener mSender) {
        this(mSender, null);
    }

    public AirConditioningPage(OnControlSenderListener mSender, AttributeSet attrs) {
        this(mSender, attrs, 0);
    }

    public AirConditioningPage(OnControlSenderListener mSender, AttributeSet attrs, int defStyle) {
        super(mSender, attrs, defStyle);
        // Kept for resource and preference lookups, and taken from the listener's context.
        mContext = mSender.getContext();
    }

    /**
     * Re-reads the localized strings onto the already inflated views. The button label is picked
     * from its tag, which init and controlResult set to "1" while the unit is running.
     */
    public void toLoad() {
        if (container == null)
            return;
        tv_control_air_con.setText(getResources().getString(R.string.control_air_con));
        if (airConButton.getTag().equals("1")) {
            airConButton.setText(getResources().getString(R.string.close_air));
        } else {
            airConButton.setText(getResources().getString(R.string.start_air));
        }
        tv_control_order_air_con.setText(getResources().getString(R.string.control_order_air_con));
        txt_status.setText(getResources().getString(R.string.icon_open));
        day = mContext.getResources().getStringArray(R.array.day_txt);

        // Rebuilds the appointment label from the day, hour and minute saved by chooseTime. For
        // example, stored "1", "07" and "30" give "Tomorrow 07:30" in English. If any part is
        // empty, the label is left as it is.
        if(!TextUtils.isEmpty(AppLanguageUtils.getLanguage())){
            String checkState2 = SharedPreferencesUtil.getPrefString("com.neusoft.denza.consts.ACInfor.starttime2", "");
            String checkState3 = SharedPreferencesUtil.getPrefString("com.neusoft.denza.consts.ACInfor.starttime3", "");
            String checkState4 = SharedPreferencesUtil.getPrefString("com.neusoft.denza.consts.ACInfor.starttime4", "");
            if(!TextUtils.isEmpty(checkState2) && !TextUtils.isEmpty(checkState3) && !TextUtils.isEmpty(checkState4)){
                String dayName;
                if("0".equals(checkState2)){
                    if(AppLanguageUtils.isChinese())
                        dayName = "今天";
                    else dayName = "Today";
                }else {
                    if(AppLanguageUtils.isChinese())
                        dayName = "明天";
                    else dayName = "Tomorrow";
                }
                airConTaskTime.setText(dayName + " " + checkState3 + ":" + checkState4);
            }
        }

        // Notification texts are re-read so that later requests carry the current language.
        air_open_txt = mSender.getContext().getString(R.string.air_open_txt);
        air_close_txt = mSender.getContext().getString(R.string.air_close_txt);
        air_order_open_txt = mSender.getContext().getString(R.string.air_order_open_txt);
        air_order_close_txt = mSender.getContext().getString(R.string.air_order_close_txt);
    }

    /**
     * Inflates only once, so later calls do nothing. Afterwards container stays non-null, which
     * the other methods test before touching views.
     */
    public void initView() {
        if (container == null) {

            container = LayoutInflater.from(mSender.getContext()).inflate(R.layout.fragment_airconditioning, this);
            Log.d("AirConditioningPage", "空调控制页面加载了");
            day = mContext.getResources().getStringArray(R.array.day_txt);
            air_open_txt = mContext.getString(R.string.air_open_txt);
            air_close_txt = mContext.getString(R.string.air_close_txt);
            air_order_open_txt = mContext.getString(R.string.air_order_open_txt);
            air_order_close_txt = mContext.getString(R.string.air_order_close_txt);
            tv_control_air_con = (TextView) container.findViewById(R.id.tv_control_air_con);
            //空调温度值
            airConTempText = (TextView) container.findViewById(R.id.tv_tempAC);
            tv_tempACTxt = (TextView)container. findViewById(R.id.tv_tempACTxt);
            tv_tempACc = (TextView)container. findViewById(R.id.tv_tempACc);
           //背景颜色
            acBgLL =(LinearLayout)container. findViewById(R.id.ll_ac_bg);
            //空调开关
            airConButton = (Button) container.findViewById(R.id.btn_kongtiao);
            tv_control_air_ll = (LinearLayout) container.findViewById(R.id.tv_control_air_ll);
            view_assist = container.findViewById(R.id.view_assist);
            airConStateText = (TextView) container.findViewById(R.id.txt_kongtiao_view);
            tv_control_order_air_con = (TextView) container.findViewById(R.id.tv_control_order_air_con);
            txt_status = (TextView) container.findViewById(R.id.txt_status);
            // 空调预约开关
            airConTaskButton = (ImageView) container.findViewById(R.id.iv_kongtiao_yuyue);
            airConTaskTime = (TextView)container. findViewById(R.id.txt_time);
            airConTaskView = (View) container.findViewById(R.id.ll_choisetime);
            // All three clickable views share onClick, which tells them apart by identity.
            airConTaskView.setOnClickListener(this);
            airConTaskButton.setOnClickListener(this);
            airConButton.setOnClickListener(this);
            if (AppLanguageUtils.isChinese()) {
                FontHelper.applyFont(mContext, container.findViewById(R.id.aircondition_layout), "Roboto-Regular.ttf");//default
            } else {
                FontHelper.applyFont(mContext, container.findViewById(R.id.aircondition_layout), "tahoma.ttf");//other
            }
            FontHelper.applyFont(mContext, airConTempText, "apercu_medium.ttf");
            FontHelper.applyFont(mContext, tv_tempACTxt, "apercu_medium.ttf");
            FontHelper.applyFont(mContext, tv_tempACc, "apercu_medium.ttf");
            // Restores a saved appointment before any server data arrives.
            initCache();
        }
    }

    /**
     * Counts down one second per message. Each message shows the decremented value through getTime
     * and, while time remains, schedules the next message one second later on mTimer. The Timer
     * thread only sends the message; the text update runs on this handler's looper.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Once currntTimeKt reaches 0 no further task is scheduled, which ends the chain.
            if (currntTimeKt > 0) {
                String time = mContext.getString(R.string.count_down) + getTime(--currntTimeKt);
                airConStateText.setText(time);
                if (mTimer == null)
                    mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(0);

                    }
                }, 1000);
            }
            return false;
        }
    });

    @Override
    public void controlResult(PushMsgInfo pushMsgInfo) {
        if (container == null)
            return;
        // Type "3" carries the switch state in isopen plus a temperature. Type "4" carries it in
        // ac and leaves the temperature untouched. Other types are ignored.
        if (TextUtils.equals("3", pushMsgInfo.getType())){
            if (TextUtils.equals("1", pushMsgInfo.getIsopen())) {//控制类型 0 关 1 开
                // Tag "1" marks the unit as running; toLoad and init rely on this tag.
                airConButton.setTag("1");
                airConButton.setBackgroundResource(R.drawable.bg_btn_red);
                airConButton.setText(R.string.close_air);
                acBgLL.setBackgroundResource(R.drawable.air_icon_round_start);
                // AcTimed goes through Integer.parseInt, so it must be an integer string; any
                // other text throws NumberFormatException. Without it, the remaining-time row is
                // swapped for view_assist.
                if (!TextUtils.isEmpty(pushMsgInfo.getAcTimed())) {
                    tv_control_air_ll.setVisibility(VISIBLE);
                    view_assist.setVisibility(GONE);
                    airConStateText.setText(String.format(mContext.getString(R.string.control_time_txt), DateFormat.FormatMiss(Integer.parseInt(pushMsgInfo.getAcTimed()), mContext)));
                } else {
                    tv_control_air_ll.setVisibility(GONE);
                    view_assist.setVisibility(VISIBLE);
                }

            } else { //关闭
                airConButton.setBackgroundResource(R.drawable.bg_btn_blue);
                airConButton.setText(R.string.start_air);
                airConButton.setTag("0");
                acBgLL.setBackgroundResource(R.drawable.air_icon_round_end);
                // Zero stops any countdown still ticking in handler.
                currntTimeKt = 0;
                tv_control_air_ll.setVisibility(GONE);
                view_assist.setVisibility(VISIBLE);
                airConStateText.setText(R.string.air_condition_close);
            }
            if (TextUtils.isEmpty(pushMsgInfo.getTemperature())) {//显示摄氏度，没有一直先显示摄氏度
                setAirConTempCloseText();
            } else {
                setAirConTempOpenText(pushMsgInfo.getTemperature());

            }

        }else if (TextUtils.equals("4", pushMsgInfo.getType())){
            if (TextUtils.equals("1", pushMsgInfo.getAc())) {
                airConButton.setTag("1");
                airConButton.setBackgroundResource(R.drawable.bg_btn_red);
                airConButton.setText(R.string.close_air);
                acBgLL.setBackgroundResource(R.drawable.air_icon_round_start);
                if (!TextUtils.isEmpty(pushMsgInfo.getAcTimed())) {
                    tv_control_air_ll.setVisibility(VISIBLE);
                    view_assist.setVisibility(GONE);
                    airConStateText.setText(String.format(mContext.getString(R.string.control_time_txt), DateFormat.FormatMiss(Integer.parseInt(pushMsgInfo.getAcTimed()), mContext)));
                } else {
                    tv_control_air_ll.setVisibility(GONE);
                    view_assist.setVisibility(VISIBLE);
                }

            } else {
                airConButton.setBackgroundResource(R.drawable.bg_btn_blue);
                airConButton.setText(R.string.start_air);
                airConButton.setTag("0");
                acBgLL.setBackgroundResource(R.drawable.air_icon_round_end);
                currntTimeKt = 0;
                tv_control_air_ll.setVisibility(GONE);
                view_assist.setVisibility(VISIBLE);
                airConStateText.setText(R.string.air_condition_close);
            }
        }


    }

    @Override
    public void init(ControlRes controlRes) {
        if (container == null)
            return;
        // Only the literal "1" counts as on; null or any other value shows the off state.
        if (controlRes.GetAc() != null && controlRes.GetAc().equals("1")) {
            airConButton.setBackgroundResource(R.drawable.bg_btn_red);
            airConButton.setTag("1");
            airConButton.setText(R.string.close_air);
            acBgLL.setBackgroundResource(R.drawable.air_icon_round_start);
            if (controlRes.GetAcTime() == null || controlRes.GetAcTime().isEmpty()) {

                tv_control_air_ll.setVisibility(GONE);
                view_assist.setVisibility(VISIBLE);
            } else {

                tv_control_air_ll.setVisibility(VISIBLE);
                view_assist.setVisibility(GONE);
                // The remaining time follows the same integer rule as in controlResult.
                airConStateText.setText(String.format(mContext.getString(R.string.control_time_txt), DateFormat.FormatMiss(Integer.parseInt(controlRes.GetAcTime()), mContext)));
            }
        } else {
            airConButton.setBackgroundResource(R.drawable.bg_btn_blue);
            airConButton.setTag("0");
            airConButton.setText(R.string.start_air);
            acBgLL.setBackgroundResource(R.drawable.air_icon_round_end);
            currntTimeKt = 0;
            tv_control_air_ll.setVisibility(GONE);
            view_assist.setVisibility(VISIBLE);
            airConStateText.setText(R.string.air_condition_close);

        }

        if (controlRes.GetTemperature() != null && !controlRes.GetTemperature().equals("")) {
            setAirConTempOpenText(controlRes.GetTemperature());
        } else {
            setAirConTempCloseText();

        }

        // The order switch is on only for the string "true". When it is off, the stored time and
        // label are cleared, so a tap on the switch opens the time dialog first, unless the
        // first-run block below refills acOrderTime.
        if (controlRes.GetAcOrderOpen() != null && controlRes.GetAcOrderOpen().equals("true")) {
            airConTaskButton.setBackgroundResource(R.drawable.switch_control_open);
            airConTaskButton.setTag("1");
        } else {
            airConTaskButton.setBackgroundResource(R.drawable.switch_control_close);
            airConTaskButton.setTag("0");
            airConTaskTime.setTag(0);
            airConTaskTime.setText(R.string.not_available);
            acOrderTime = "";
        }
        boolean ActivateMark = SharedPreferencesUtil.getPrefBoolean("com.neusoft.denza.acfirsttime", false);
        // only the first time the server's appointment time is taken over
        if (!ActivateMark) {
            // The flag is written even when the server sends no time, so an empty first reply
            // means the server time is never adopted later.
            if (controlRes.GetAcTimeOpen() == null || controlRes.GetAcTimeOpen().isEmpty()) {
                acOrderTime = "";
            } else {
                airConTaskTime.setTag(1);
                acOrderTime = controlRes.GetAcTimeOpen();
                airConTaskTime.setText(getTimeToString(controlRes.GetAcTimeOpen()));
            }
            SharedPreferencesUtil.setPrefBoolean("com.neusoft.denza.acfirsttime",true);
        }
    }

    @Override
    public void initCache() {
        // acOrderTime is restored only when both the display string and the request time are
        // saved, and tag 1 marks that a time exists. The label is rebuilt below from the separate
        // day, hour and minute keys.
        if (!"".equals(SharedPreferencesUtil.getPrefString("com.neusoft.denza.consts.ACInfor.starttime", "")) && !"".equals(SharedPreferencesUtil.getPrefString("com.neusoft.denza.consts.ACInfor.starttime1", ""))) {
            airConTaskTime.setTag(1);
            acOrderTime = SharedPreferencesUtil.getPrefString("com.neusoft.denza.consts.ACInfor.starttime1", "");
        }

        if(!TextUtils.isEmpty(AppLanguageUtils.getLanguage())){
            String checkState2 = SharedPreferencesUtil.getPrefString("com.neusoft.denza.consts.ACInfor.starttime2", "");
            String checkState3 = SharedPreferencesUtil.getPrefString("com.neusoft.denza.consts.ACInfor.starttime3", "");
            String checkState4 = SharedPreferencesUtil.getPrefString("com.neusoft.denza.consts.ACInfor.starttime4", "");
            if(!TextUtils.isEmpty(checkState2) && !TextUtils.isEmpty(checkState3) && !TextUtils.isEmpty(checkState4)){
                String dayName;
                if("0".equals(checkState2)){
                    if(AppLanguageUtils.isChinese())
                        dayName = "今天";
                    else dayName = "Today";
                }else {
                    if(AppLanguageUtils.isChinese())
                        dayName = "明天";
                    else dayName = "Tomorrow";
                }
                airConTaskTime.setText(dayName + " " + checkState3 + ":" + checkState4);
            }
        }
    }

    /**
     * Turns a server time into a label such as day[1] + " 07:05". The day index is 0 when the day
     * of month matches today and 1 otherwise, and hour and minute are zero-padded. For example, a
     * time on the 15th at 7:05, seen on the 14th, gives index 1. Empty input yields the
     * not_available text.
     */
    private String getTimeToString(String s) {
        Calendar calendar = Calendar.getInstance();

        if (!TextUtils.isEmpty(s)) {
            Calendar calendar1 = DateFormat.getCalendarByInintData(s);
            int num = 0;
            int currentDay = calendar1.get(Calendar.DATE);
            int day = calendar.get(Calendar.DATE);//今天几号
            // Only the day of month is compared, so every date other than today's day number maps
            // to index 1.
            if (currentDay != day) {
                num = 1;

            }

            // 不够10补0
            String mHour, mMuition;
            int hour = calendar1.get(Calendar.HOUR_OF_DAY);
            if (hour < 10)
                mHour = "0" + hour;
            else
                mHour = hour + "";
            int muition = calendar1.get(Calendar.MINUTE);
            if (muition < 10)
                mMuition = "0" + muition;
            else
                mMuition = muition + "";

            return getDayTime(num, mHour, mMuition);
        } else {

            return mContext.getString(R.string.not_available);
        }
    }


    /**
     * dayR indexes the day array, so it must be smaller than the length of R.array.day_txt.
     */
    private String getDayTime(int dayR, String hour, String mins) {
        return day[dayR] + " " + hour + ":" + mins;
    }

    /**
     * Swaps the placeholder for the value with ℃ appended; for example, "22" shows "22℃".
     */
    private void setAirConTempOpenText(String str) {
        airConTempText.setVisibility(GONE);
        String trmp = str + "℃";
        tv_tempACTxt.setText(trmp);
        tv_tempACc.setVisibility(VISIBLE);
        tv_tempACTxt.setVisibility(VISIBLE);
    }

    /**
     * Shows the placeholder and clears the value; used when no temperature is known.
     */
    private void setAirConTempCloseText() {
        airConTempText.setVisibility(VISIBLE);
        tv_tempACTxt.setText("");
        tv_tempACTxt.setVisibility(GONE);
        tv_tempACc.setVisibility(GONE);
    }


    /**
     * Formats seconds as hh:mm:ss with the hours fixed at 00. For example, 45 gives "00:00:45",
     * and 125 gives minutes 2 and seconds 5, so "00:02:05". From 3600 on, minutes reach 60 and the
     * result is empty.
     */
    private String getTime(int time) {
        if (time < 60) {
            return "00:00:" + getTime2(time);
        } else {
            int a = time / 60;
            if (a < 60) {
                int b = time % 60;
                return "00:" + getTime2(a) + ":" + getTime2(b);
            } else {
                return "";
            }
        }

    }


    /**
     * Pads to two digits: 7 gives "07", while 12 stays "12".
     */
    private String getTime2(int time) {
        if (time >= 10) {
            return time + "";
        } else {
            return "0" + time;
        }
    }


    @Override
    public void onClick(View v) {
        // Start or stop is chosen by comparing the shown label with start_air in the current
        // language. The label therefore has to match the active language, which toLoad refreshes.
        if (v.equals(airConButton)) {
            if (airConButton.getText().equals(mContext.getString(R.string.start_air))) {
                open();
            } else {
                stop();
            }
        } else if (v.equals(airConTaskButton)) {
            // Tag "0" means the appointment is off. With no time chosen the dialog opens first;
            // otherwise the appointment is sent with code 3. When the appointment is on, the tap
            // cancels it.
            if (airConTaskButton.getTag().equals("0")) {
                if (TextUtils.isEmpty(acOrderTime))
                    chooseTime();
                else taskOpen(3);
            } else {
                taskStop();
            }
        }else if(v.equals(airConTaskView)){
            chooseTime();
        }
    }

    private void chooseTime(){
        // Both callbacks post to the main looper, so views and preferences are updated on the main
        // thread whatever thread the dialog calls back on.
        mDialogAirConTimeHtml = new DialogAirConTimeHtml(mContext, new DialogAirConTimeHtml.SureClickListener() {
            @Override
            public void onSureClick(final String dayNum, final String hour, final String time) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dayIndex = Integer.parseInt(dayNum);
                        airConTaskTime.setText(getDayTime(dayIndex, hour, time));
                        acOrderTime = DateFormat.getAcStringToTime(dayIndex, hour, time);//存储时间日期
                        // Five keys are written: the display string, the request time, and the day
                        // index, hour and minute that initCache and toLoad use to rebuild the
                        // label.
                        SharedPreferencesUtil.setPrefString("com.neusoft.denza.consts.ACInfor.starttime", getDayTime(dayIndex, hour, time));
                        SharedPreferencesUtil.setPrefString("com.neusoft.denza.consts.ACInfor.starttime1", DateFormat.getAcStringToTime(dayIndex, hour, time));
                        SharedPreferencesUtil.setPrefString("com.neusoft.denza.consts.ACInfor.starttime2",String.valueOf(dayIndex));
                        SharedPreferencesUtil.setPrefString("com.neusoft.denza.consts.ACInfor.starttime3",String.valueOf(hour));
                        SharedPreferencesUtil.setPrefString("com.neusoft.denza.consts.ACInfor.starttime4",String.valueOf(time));
                        mDialogAirConTimeHtml.cancel();
                        // With the switch off, a new time also turns the appointment on with code
                        // 3, or reopens the dialog if no request time could be built. With the
                        // switch on, the time is resent with code 5.
                        if (airConTaskButton.getTag().equals("0")) {
                            if (TextUtils.isEmpty(acOrderTime))
                                chooseTime();
                            else taskOpen(3);
                        } else {
                            taskOpen(5);
                        }
                    }
                });
            }

            @Override
            public void onCancleClick() {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDialogAirConTimeHtml.cancel();
                    }
                });

            }

        });

        mDialogAirConTimeHtml.show();
    }


    /**
     * Starts the air conditioning now, and only this request sets the electricity check. Control
     * type "1" is shared with stop and the appointment requests.
     */
    private void open() {
        ControlReq controlReq = new ControlReq();
        controlReq.SetControlType("1");
        controlReq.SetIsOpen("1");
        controlReq.SetChargePwd("1111");
        controlReq.SetCheckElectricity(true);
        sendControl(controlReq, air_open_txt);
    }

    private void stop() {
        ControlReq controlReq = new ControlReq();
        controlReq.SetControlType("1");
        controlReq.SetIsOpen("0");
        controlReq.SetChargePwd("1111");
        controlReq.SetCheckElectricity(false);
        sendControl(controlReq, air_close_txt);
    }


    /**
     * acOredertime passes to sendTimeControl unchanged: 3 when enabling and 5 when changing the
     * time of an active appointment, while taskStop uses 4.
     */
    private void taskOpen(int acOredertime) {
        TimeControlReq airCon = new TimeControlReq();
        airCon.SetControlType("1");
        airCon.SetAppointment("1");
        airCon.SetStartTime(getStartTime());
        airCon.SetCheckElectricity(false);
        sendTimeControl(airCon, air_order_open_txt, acOredertime);

    }

    private void taskStop() {

        TimeControlReq airCon = new TimeControlReq();
        airCon.SetControlType("1");
        airCon.SetAppointment("0");
        // The stop request still carries the stored time string, which is ":00" alone when no time
        // is stored.
        airCon.SetStartTime(getStartTime());
        airCon.SetCheckElectricity(false);
        sendTimeControl(airCon, air_order_close_txt, 4);
    }

    /**
     * Appends a seconds field to acOrderTime; an empty acOrderTime gives just ":00".
     */
    private String getStartTime() {

        return acOrderTime + ":00";

    }

    /**
     * Appointment results leave this page unchanged; the switch state here is set by init.
     */
    @Override
    public void timeControlResult(PushMsgInfo pushMsgInfo) {
    }


}
