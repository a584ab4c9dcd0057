/*
 * Shows and controls heating of the driver seat and the passenger seat on a remote vehicle-control
 * page. initView must run first. It inflates the layout once, wires the switches, level radio
 * buttons and one-key button to onClick, and restores each seat's level from preferences (default
 * 2). A click builds a ControlReq with control type "0", a seat code (1 driver, 2 passenger, 3
 * both) and the saved levels, and hands it to the base class's sendControl. Status returns through
 * init (a ControlRes snapshot) and controlResult (push messages), which set each switch image and
 * its "0"/"1" tag; setCheckAllOpen then derives the one-key button from the two tags.
 */
package com.neusoft.denza.ui.fragment.page;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.data.request.ControlReq;
import com.neusoft.denza.data.response.ControlRes;
import com.neusoft.denza.data.response.PushMsgInfo;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.DateFormat;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.SharedPreferencesUtil;
import com.neusoft.denza.utils.Tool;

/**
 * Relies on ControlBasePage for sendControl; the page itself is passed as the click listener to
 * every view it wires.
 */
public class SeatHeatingPage extends ControlBasePage {
    private View containerView;
    /**
     * Taken from the sender in the constructor rather than from this View; used for inflation,
     * strings and fonts.
     */
    private Context mContext;

    private TextView passengerTv;
    private TextView passengerLevelTv;

    private TextView driverTv;
    private TextView driverLevelTv;

    private ImageView seatImage1;
    private ImageView seatImage2;

    private Button oneOpenBtn;

    /**
     * Prompt texts passed to sendControl with open and close requests; read in initView and read
     * again in toLoad.
     */
    private String seat_open_txt, seat_close_txt;
    private TextView stateText;
    /**
     * Shown in place of stateText whenever no remaining heating time is displayed; every
     * visibility change in this class toggles the two as a pair.
     */
    private View tv_seat_assist;
    /**
     * Driver seat switch. Its tag "0" means off and "1" means on, and onClick and setCheckAllOpen
     * read that tag rather than the image.
     */
    private ImageView driverIv;

    private ImageView passengerIv;

    /**
     * Driver level 1 to 3, sent as level1 when the driver seat or both seats are switched on;
     * mirrored in preferences under the driverLevel key.
     */
    private int driverLevel;
    private RadioButton driverRb1;
    private RadioButton driverRb2;
    private RadioButton driverRb3;

    /**
     * Passenger level 1 to 3, sent as level2 when the passenger seat or both seats are switched
     * on; mirrored under the passengerLevel key.
     */
    private int passengerLevel;
    private RadioButton passengerRb1;
    private RadioButton passengerRb2;
    private RadioButton passengerRb3;

    public SeatHeatingPage(OnControlSenderListener sender) {
        this(sender, null);
    }

    public SeatHeatingPage(OnControlSenderListener sender, AttributeSet attrs) {
        this(sender, attrs, 0);
    }

    /**
     * All constructors end here. The sender must be non-null, because its context is read
     * immediately.
     */
    public SeatHeatingPage(OnControlSenderListener sender, AttributeSet attrs, int defStyleAttr) {
        super(sender, attrs, defStyleAttr);
        mContext = sender.getContext();
    }

    @Override
    public void initCache() {

    }

    @Override
    public void controlResult(PushMsgInfo pushSendMsgInfo) {
        // The views stay null until initView runs, so pushes that arrive earlier are ignored.
        if (containerView == null)
            return;
        if (pushSendMsgInfo != null) {
            // A missing level is treated as empty, which falls through to the -1 default below.
            String level1 = pushSendMsgInfo.getLevel1() == null ? "" : pushSendMsgInfo.getLevel1();
            int level1_int = -1;
            // Maps "1".."3" to 0..2 and anything else to -1. The next switch shows seatImage1 for
            // any valid level and hides it otherwise. For example, "2" becomes 1 and the image is
            // VISIBLE; "5" becomes -1 and it is GONE.
            switch (level1) {
                case "1":
                    level1_int = 0;
                    break;
                case "2":
                    level1_int = 1;
                    break;
                case "3":
                    level1_int = 2;
                    break;
            }
            switch (level1_int) {
                case 0:
                    seatImage1.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    seatImage1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    seatImage1.setVisibility(View.VISIBLE);
                    break;
                default:
                    seatImage1.setVisibility(View.GONE);
                    break;
            }

            int level2_int = -1;
            // Same mapping for the passenger level and seatImage2; setOpenPassenger or
            // setClosePassenger below may still override this visibility.
            String level2 = pushSendMsgInfo.getLevel2() == null ? "" : pushSendMsgInfo.getLevel2();
            switch (level2) {
                case "1":
                    level2_int = 0;
                    break;
                case "2":
                    level2_int = 1;
                    break;
                case "3":
                    level2_int = 2;
                    break;
            }
            switch (level2_int) {
                case 0:
                    seatImage2.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    seatImage2.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    seatImage2.setVisibility(View.VISIBLE);
                    break;
                default:
                    seatImage2.setVisibility(View.GONE);
                    break;
            }

            // Type "3" carries the per-seat results of one control request, and type "4" carries
            // the full heating state of both seats. Any other type only updates the seat images
            // above.
            if (pushSendMsgInfo.getType().equals("3")) {
                // getSeat must hold a decimal integer, or parseInt throws NumberFormatException.
                // Seat 3 applies the result to both seats; values other than 1 to 3 change no
                // switch.
                int seat = Integer.parseInt(pushSendMsgInfo.getSeat());
                switch (seat) {
                    case 1:
                        checkDriver(pushSendMsgInfo);
                        break;
                    case 2:
                        checkPassenger(pushSendMsgInfo);
                        break;
                    case 3:
                        checkDriver(pushSendMsgInfo);
                        checkPassenger(pushSendMsgInfo);
                        break;
                    default:
                        break;
                }
                // Recomputed after the switches change so that the one-key button matches the new
                // tags.
                setCheckAllOpen();
            } else if (pushSendMsgInfo.getType().equals("4")) {
                int time1 = 0;
                // The driver seat counts as on only when its flag is exactly "1". In that case
                // heating1Time must parse as an integer before the switch is set.
                if (!Tool.isEmpty(pushSendMsgInfo.getHeating1()) && pushSendMsgInfo.getHeating1().equals("1")) {
                    time1 = Integer.parseInt(pushSendMsgInfo.getHeating1Time());
                    setOpenDriver(pushSendMsgInfo.getHeating1Time());
                } else {
                    setCloseDriver();
                }
                int time2 = 0;
                // Same rule for the passenger, but here the switch is set before the time is
                // parsed. A non-numeric time therefore turns the switch on and then throws in
                // parseInt.
                if (!Tool.isEmpty(pushSendMsgInfo.getHeating2()) && pushSendMsgInfo.getHeating2().equals("1")) {
                    setOpenPassenger(pushSendMsgInfo.getHeating2Time());
                    time2 = Integer.parseInt(pushSendMsgInfo.getHeating2Time());
                } else {
                    setClosePassenger();
                }

                // The larger remaining time of the two seats is shown; for example, driver 300 and
                // passenger 0 give 300. This block comes after setCloseDriver and
                // setClosePassenger because those hide stateText, so running it last keeps a
                // heating seat's time visible.
                int time = Math.max(time1, time2);
                if (time > 0) {
                    stateText.setVisibility(View.VISIBLE);
                    tv_seat_assist.setVisibility(View.GONE);
                    // control_time_txt is a format string that receives the time as formatted by
                    // DateFormat.FormatMiss.
                    stateText.setText(String.format(mContext.getString(R.string.control_time_txt), DateFormat.FormatMiss(time, mContext)));
                } else {
                    stateText.setVisibility(View.GONE);
                    tv_seat_assist.setVisibility(View.VISIBLE);
                }

                setCheckAllOpen();

                if (!Tool.isEmpty(pushSendMsgInfo.getLevel1())) {
                    int level_1 = Integer.parseInt(pushSendMsgInfo.getLevel1());
                }

                if (!Tool.isEmpty(pushSendMsgInfo.getLevel2())) {
                    int level_1 = Integer.parseInt(pushSendMsgInfo.getLevel2());
                }
            }
        }


    }

    /**
     * Inflates the layout into this view only once; later calls do nothing. It must come before
     * init, controlResult, toLoad and onClick, which all use the views found here.
     */
    public void initView() {
        if (containerView == null) {
            containerView = LayoutInflater.from(mContext).inflate(R.layout.fragment_seatheating, this);
            Log.d("SeatHeatingPage", "座椅加热页面加载了");
            //一键加热 关闭btn
            oneOpenBtn = (Button) containerView.findViewById(R.id.btn_start);
            oneOpenBtn.setOnClickListener(this);

            //一键加热 状态提示
            seat_open_txt = mContext.getString(R.string.seat_open_txt);
            seat_close_txt = mContext.getString(R.string.seat_close_txt);
            stateText = (TextView) containerView.findViewById(R.id.tv_seat_prompt);

            tv_seat_assist = containerView.findViewById(R.id.tv_seat_assist);

            driverTv = (TextView) containerView.findViewById(R.id.driver_name_tv);
            passengerTv = (TextView) containerView.findViewById(R.id.passenger_name_tv);

            passengerLevelTv = (TextView) containerView.findViewById(R.id.passenger_level_tv);
            driverLevelTv = (TextView) containerView.findViewById(R.id.driver_level_tv);

            seatImage1 = (ImageView) containerView.findViewById(R.id.seat_image1);
            seatImage2 = (ImageView) containerView.findViewById(R.id.seat_image2);

            driverIv = (ImageView) containerView.findViewById(R.id.main_driving_iv);
            // Starts as off; the real state arrives later through init or controlResult.
            driverIv.setTag("0");
            driverIv.setOnClickListener(this);

            driverRb1 = (RadioButton) containerView.findViewById(R.id.driver_rb_1);
            driverRb2 = (RadioButton) containerView.findViewById(R.id.driver_rb_2);
            driverRb3 = (RadioButton) containerView.findViewById(R.id.driver_rb_3);

            driverRb1.setOnClickListener(this);
            driverRb2.setOnClickListener(this);
            driverRb3.setOnClickListener(this);

            // Restores the last chosen level, with 2 as the default. A stored value outside 1..3
            // leaves all three radio buttons unchecked but is still sent as the level.
            driverLevel = SharedPreferencesUtil.getPrefInt("com.neusoft.denza.consts.SeatHeatingInfor.driverLevel", 2);
            switch (driverLevel) {
                case 1:
                    driverRb1.setChecked(true);
                    break;
                case 2:
                    driverRb2.setChecked(true);
                    break;
                case 3:
                    driverRb3.setChecked(true);
                    break;
                default:
                    break;
            }

            passengerIv = (ImageView) containerView.findViewById(R.id.passenger_iv);
            passengerIv.setTag("0");
            passengerIv.setOnClickListener(this);

            passengerRb1 = (RadioButton) containerView.findViewById(R.id.passenger_rb_1);
            passengerRb2 = (RadioButton) containerView.findViewById(R.id.passenger_rb_2);
            passengerRb3 = (RadioButton) containerView.findViewById(R.id.passenger_rb_3);

            passengerRb1.setOnClickListener(this);
            passengerRb2.setOnClickListener(this);
            passengerRb3.setOnClickListener(this);

            // Same restore for the passenger level and its three radio buttons.
            passengerLevel = SharedPreferencesUtil.getPrefInt("com.neusoft.denza.consts.SeatHeatingInfor.passengerLevel", 2);
            switch (passengerLevel) {
                case 1:
                    passengerRb1.setChecked(true);
                    break;
                case 2:
                    passengerRb2.setChecked(true);
                    break;
                case 3:
                    passengerRb3.setChecked(true);
                    break;
                default:
                    break;
            }

            // The layout-wide typeface depends on the app language; the level radio buttons are
            // then given their own typeface afterwards.
            if (AppLanguageUtils.isChinese()) {
                FontHelper.applyFont(mContext, containerView.findViewById(R.id.seat_heat_layout), "Roboto-Regular.ttf");
            } else {
                FontHelper.applyFont(mContext, containerView.findViewById(R.id.seat_heat_layout), "tahoma.ttf");
            }
            FontHelper.applyFont(mContext, passengerRb1, "apercu_medium.ttf");
            FontHelper.applyFont(mContext, passengerRb2, "apercu_medium.ttf");
            FontHelper.applyFont(mContext, passengerRb3, "apercu_medium.ttf");
            FontHelper.applyFont(mContext, driverRb1, "apercu_medium.ttf");
            FontHelper.applyFont(mContext, driverRb2, "apercu_medium.ttf");
            FontHelper.applyFont(mContext, driverRb3, "apercu_medium.ttf");
        }

    }

    /**
     * Re-reads the labels and prompt texts from resources so they follow the current app language;
     * returns early if initView has not run.
     */
    public void toLoad() {
        if (containerView == null)
            return;
        seat_open_txt = mContext.getString(R.string.seat_open_txt);
        seat_close_txt = mContext.getString(R.string.seat_close_txt);
        SharedPreferencesUtil.getPrefInt("com.neusoft.denza.consts.SeatHeatingInfor.driverLevel", 2);
        SharedPreferencesUtil.getPrefInt("com.neusoft.denza.consts.SeatHeatingInfor.passengerLevel", 2);

        driverTv.setText(mContext.getString(R.string.seat_drive));
        passengerTv.setText(mContext.getString(R.string.seat_passenger));

        driverLevelTv.setText(mContext.getString(R.string.score_level));
        passengerLevelTv.setText(mContext.getString(R.string.score_level));
    }

    @Override
    public void timeControlResult(PushMsgInfo pushSendMsgInfo) {

    }

    private int currntTimeDriver;
    private int currntTimePassenger;
    /**
     * Counts the driver time down once per second. Each message decrements currntTimeDriver, shows
     * the new value through getTime and posts the next tick, and the loop stops once the count
     * reaches 0. setCloseDriver zeroes the count, so the next tick ends the loop.
     */
    private Handler driverStateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (currntTimeDriver > 0) {
                driverStateText.setText(mContext.getString(R.string.count_down) + getTime(--currntTimeDriver));
                driverStateHandler.sendEmptyMessageDelayed(0, 1000);
            }
            return false;
        }
    });

    /**
     * Same one-second countdown for the passenger; the loop ends when setClosePassenger zeroes
     * currntTimePassenger.
     */
    private Handler passengerStateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (currntTimePassenger > 0) {
                passengerStateText.setText(mContext.getString(R.string.count_down) + getTime(--currntTimePassenger));
                passengerStateHandler.sendEmptyMessageDelayed(0, 1000);
            }
            return false;
        }
    });
    TextView driverStateText;
    TextView passengerStateText;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The one-key button acts only when both switches agree: both off opens both, and both
            // on closes both. In a mixed state it does nothing, and setCheckAllOpen has already
            // disabled it.
            case R.id.btn_start:
                if (driverIv.getTag().equals("0") && passengerIv.getTag().equals("0"))
                    allOpen();
                else if (!driverIv.getTag().equals("0") && !passengerIv.getTag().equals("0"))
                    allStop();
                break;
            // The tag, not the image, decides whether a tap opens or closes. The switch itself
            // changes only when a result arrives, not on the tap.
            case R.id.main_driving_iv:
                if ("0".equals(driverIv.getTag()))
                    driverOpen();
                else
                    driverStop();
                break;
            // Choosing a level only stores it. No request is sent until a seat is switched on, and
            // a seat that is already heating does not receive the new level from here.
            case R.id.driver_rb_1:
                driverLevel = 1;
                SharedPreferencesUtil.setPrefInt("com.neusoft.denza.consts.SeatHeatingInfor.driverLevel", 1);
                break;
            case R.id.driver_rb_2:
                driverLevel = 2;
                SharedPreferencesUtil.setPrefInt("com.neusoft.denza.consts.SeatHeatingInfor.driverLevel", 2);
                break;
            case R.id.driver_rb_3:
                driverLevel = 3;
                SharedPreferencesUtil.setPrefInt("com.neusoft.denza.consts.SeatHeatingInfor.driverLevel", 3);
                break;
            case R.id.passenger_iv:
                if ("0".equals(passengerIv.getTag()))
                    passengerOpen();
                else
                    passengerStop();
                break;
            case R.id.passenger_rb_1:
                passengerLevel = 1;
                SharedPreferencesUtil.setPrefInt("com.neusoft.denza.consts.SeatHeatingInfor.passengerLevel", 1);
                break;
            case R.id.passenger_rb_2:
                passengerLevel = 2;
                SharedPreferencesUtil.setPrefInt("com.neusoft.denza.consts.SeatHeatingInfor.passengerLevel", 2);
                break;
            case R.id.passenger_rb_3:
                passengerLevel = 3;
                SharedPreferencesUtil.setPrefInt("com.neusoft.denza.consts.SeatHeatingInfor.passengerLevel", 3);
                break;
        }
    }

    /**
     * 主驾打开
     */
    private void driverOpen() {
        // Control type "0" with seat "1" addresses the driver seat. Only level1 is set, from the
        // saved driverLevel, and seat_open_txt is passed as the prompt.
        ControlReq controlReq = new ControlReq();
        controlReq.SetControlType("0");
        controlReq.SetIsOpen("1");
        controlReq.SetLevel1(String.valueOf(driverLevel));
        controlReq.SetSeat("1");
        controlReq.SetCheckElectricity(false);

        sendControl(controlReq, seat_open_txt);
    }

    /**
     * 主驾关闭
     */
    private void driverStop() {
        // Close requests carry no level, only the seat code and isOpen "0".
        ControlReq controlReq = new ControlReq();
        controlReq.SetControlType("0");
        controlReq.SetIsOpen("0");
        controlReq.SetSeat("1");
        controlReq.SetCheckElectricity(false);

        sendControl(controlReq, seat_close_txt);
    }

    /**
     * 副驾打开
     */
    private void passengerOpen() {
        // Seat "2" addresses the passenger seat; only level2 is set, from passengerLevel.
        ControlReq controlReq = new ControlReq();
        controlReq.SetControlType("0");
        controlReq.SetIsOpen("1");
        controlReq.SetSeat("2");
        controlReq.SetLevel2(String.valueOf(passengerLevel));
        controlReq.SetCheckElectricity(false);

        sendControl(controlReq, seat_open_txt);
    }

    /**
     * 副驾关闭
     */
    private void passengerStop() {
        ControlReq controlReq = new ControlReq();
        controlReq.SetControlType("0");
        controlReq.SetIsOpen("0");
        controlReq.SetSeat("2");
        controlReq.SetCheckElectricity(false);

        sendControl(controlReq, seat_close_txt);
    }

    /**
     * 一键打开
     */
    private void allOpen() {
        // Seat "3" addresses both seats in one request, so both levels are set.
        ControlReq controlReq = new ControlReq();
        controlReq.SetControlType("0");
        controlReq.SetIsOpen("1");
        controlReq.SetSeat("3");

        controlReq.SetLevel1(String.valueOf(driverLevel));
        controlReq.SetLevel2(String.valueOf(passengerLevel));
        controlReq.SetCheckElectricity(false);

        sendControl(controlReq, seat_open_txt);
    }

    /**
     * 一键关闭
     */
    private void allStop() {
        // Seat "3" with isOpen "0" closes both seats in one request.
        ControlReq controlReq = new ControlReq();
        controlReq.SetControlType("0");
        controlReq.SetIsOpen("0");
        controlReq.SetSeat("3");
        controlReq.SetCheckElectricity(false);

        sendControl(controlReq, seat_close_txt);
    }

    /**
     * Applies a type "3" result to the driver switch only when seat1 reports "success". An isopen
     * of "1" turns the switch on and anything else turns it off; a seat that did not succeed keeps
     * its current switch state.
     */
    private void checkDriver(PushMsgInfo pushSendMsgInfo) {
        if (pushSendMsgInfo.getSeat1() != null && pushSendMsgInfo.getSeat1().equals("success")) {
            int level_1 = 0;
            if (!Tool.isEmpty(pushSendMsgInfo.getIsopen()) && pushSendMsgInfo.getIsopen().equals("1"))
                setOpenDriver(pushSendMsgInfo.getHeating1Time());
            else
                setCloseDriver();

            if (!Tool.isEmpty(pushSendMsgInfo.getLevel1()))
                level_1 = Integer.parseInt(pushSendMsgInfo.getLevel1());
        }
    }

    /**
     * Passenger counterpart of checkDriver, gated on seat2 being "success".
     */
    private void checkPassenger(PushMsgInfo pushSendMsgInfo) {
        if (pushSendMsgInfo.getSeat2() != null && pushSendMsgInfo.getSeat2().equals("success")) {
            int level_1 = 0;
            if (pushSendMsgInfo.getIsopen() != null && pushSendMsgInfo.getIsopen().equals("1")) {
                setOpenPassenger(pushSendMsgInfo.getHeating2Time());
            } else {
                setClosePassenger();
            }

            if (!Tool.isEmpty(pushSendMsgInfo.getLevel2()))
                level_1 = Integer.parseInt(pushSendMsgInfo.getLevel2());
        }
    }

    /**
     * Marks the driver switch on by setting the open image and tag "1", which setCheckAllOpen and
     * onClick read.
     */
    private void setOpenDriver(String heatingTime) {
        driverIv.setImageResource(R.drawable.switch_control_open);
        driverIv.setTag("1");
    }

    /**
     * Marks the driver switch off and zeroes its countdown, which ends driverStateHandler's loop
     * at the next tick. It also hides stateText, so a caller that shows a remaining time must do
     * so after this call.
     */
    private void setCloseDriver() {
        driverIv.setImageResource(R.drawable.switch_control_close);
        driverIv.setTag("0");
        currntTimeDriver = 0;
        stateText.setVisibility(View.GONE);
        tv_seat_assist.setVisibility(View.VISIBLE);
    }

    /**
     * Also shows seatImage2, overriding the level-based visibility set earlier in init and
     * controlResult.
     */
    private void setOpenPassenger(String heatingTime) {
        seatImage2.setVisibility(View.VISIBLE);
        passengerIv.setImageResource(R.drawable.switch_control_open);
        passengerIv.setTag("1");
    }

    /**
     * Hides seatImage2 whatever level2 was reported, and resets the tag to "0" and the countdown.
     * It leaves stateText hidden, holding the closed text until the time is shown again.
     */
    private void setClosePassenger() {
        seatImage2.setVisibility(View.GONE);
        passengerIv.setImageResource(R.drawable.switch_control_close);
        passengerIv.setTag("0");
        currntTimePassenger = 0;

        stateText.setVisibility(View.GONE);
        tv_seat_assist.setVisibility(View.VISIBLE);
        stateText.setText(R.string.seat_heating_close);
    }

    @Override
    public void init(ControlRes controlRes) {
        Log.d("SeatHeatingPage", "我是想知道的东西请求");
        if (containerView == null)
            return;
        if (controlRes != null) {
            String level1 = controlRes.getLevel1() == null ? "" : controlRes.getLevel1();
            int level1_int = -1;
            switch (level1) {
                case "1":
                    level1_int = 0;
                    break;
                case "2":
                    level1_int = 1;
                    break;
                case "3":
                    level1_int = 2;
                    break;
            }
            switch (level1_int) {
                case 0:
                    seatImage1.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    seatImage1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    seatImage1.setVisibility(View.VISIBLE);
                    break;
                default:
                    seatImage1.setVisibility(View.GONE);
                    break;
            }

            int level2_int = -1;
            String level2 = controlRes.getLevel2() == null ? "" : controlRes.getLevel2();
            switch (level2) {
                case "1":
                    level2_int = 0;
                    break;
                case "2":
                    level2_int = 1;
                    break;
                case "3":
                    level2_int = 2;
                    break;
            }
            switch (level2_int) {
                case 0:
                    seatImage2.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    seatImage2.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    seatImage2.setVisibility(View.VISIBLE);
                    break;
                default:
                    seatImage2.setVisibility(View.GONE);
                    break;
            }

            int time1 = 0;
            // heating1Time must then parse as an integer, or parseInt throws
            // NumberFormatException.
            if ("1".equals(controlRes.getHeating1()) && !TextUtils.isEmpty(controlRes.GetHeating1Time())) {
                time1 = Integer.parseInt(controlRes.GetHeating1Time());
                setOpenDriver(controlRes.GetHeating1Time());
            } else {
                setCloseDriver();
            }
            int level_1 = 0;
            if (!Tool.isEmpty(controlRes.getLevel1())) {
                level_1 = Integer.parseInt(controlRes.getLevel1());
            }
            switch (level_1) {
                case 1:
                case 2:
                case 3:
                    break;
                default:
                    SharedPreferencesUtil.getPrefInt("com.neusoft.denza.consts.SeatHeatingInfor.driverLevel", 2);
                    break;
            }

            int time2 = 0;
            if ("1".equals(controlRes.getHeating2()) && !TextUtils.isEmpty(controlRes.GetHeating2Time())) {
                time2 = Integer.parseInt(controlRes.GetHeating2Time());
                setOpenPassenger(controlRes.GetHeating2Time());
            } else {
                setClosePassenger();
            }
            level_1 = 0;
            if (!Tool.isEmpty(controlRes.getLevel2())) {
                level_1 = Integer.parseInt(controlRes.getLevel2());
            }
            switch (level_1) {
                case 1:
                case 2:
                case 3:
                    break;
                default:
                    SharedPreferencesUtil.getPrefInt("com.neusoft.denza.consts.SeatHeatingInfor.passengerLevel", 2);
                    break;
            }

            // Same order as in controlResult: this block runs after both open/close calls, so
            // their hiding of stateText does not win over a running time.
            int time = Math.max(time1, time2);
            if (time > 0) {
                stateText.setVisibility(View.VISIBLE);
                tv_seat_assist.setVisibility(View.GONE);
                stateText.setText(String.format(mContext.getString(R.string.control_time_txt), DateFormat.FormatMiss(time, mContext)));
            } else {
                stateText.setVisibility(View.GONE);
                tv_seat_assist.setVisibility(View.VISIBLE);
            }
        }

        // Runs even when controlRes is null, so the one-key button still reflects the current
        // tags.
        setCheckAllOpen();
    }

    /**
     * Derives the one-key button from the two switch tags. Both off gives an enabled blue start
     * button, both on gives an enabled red close button, and a mixed state gives a disabled gray
     * start button. The tags are first set in initView, so initView must have run.
     */
    private void setCheckAllOpen() {
        if (driverIv.getTag().equals("0") && passengerIv.getTag().equals("0")) {
            oneOpenBtn.setEnabled(true);
            oneOpenBtn.setText(getResources().getString(R.string.start_heating));
            oneOpenBtn.setBackgroundResource(R.drawable.bg_btn_blue);
        } else if (!driverIv.getTag().equals("0") && !passengerIv.getTag().equals("0")) {
            oneOpenBtn.setEnabled(true);
            oneOpenBtn.setText(getResources().getString(R.string.close_heating));
            oneOpenBtn.setBackgroundResource(R.drawable.bg_btn_red);
        } else {
            oneOpenBtn.setEnabled(false);
            oneOpenBtn.setText(getResources().getString(R.string.start_heating));
            oneOpenBtn.setBackgroundResource(R.drawable.bg_btn_gray);
        }
    }

    /**
     * Formats seconds as "00:MM:SS" for values under one hour. For example, 45 becomes "00:00:45",
     * and 125 is 2 minutes with 5 left over, giving "00:02:05". A value of 3600 or more returns an
     * empty string.
     */
    private String getTime(int time) {
        if (time < 60) {
            return "00:00:" + getTime2(time);
        } else {
            int shi = time / 60;
            if (shi < 60) {
                return "00:" + getTime2(shi) + ":" + getTime2(time % 60);
            } else {
                return "";
            }
        }
    }

    /**
     * Pads to two digits: 7 gives "07" and 12 gives "12".
     */
    private String getTime2(int time) {
        if (time >= 10)
            return time + "";
        else
            return "0" + time;
    }
}
