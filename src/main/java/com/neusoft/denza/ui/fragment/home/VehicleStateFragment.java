/*
 * Shows the car's live status on the home screen: battery level as an animated wave, remaining
 * mileage, a charging or parking or driving label, a car picture picked by colour, and a warning
 * icon for open body parts. Data arrives by three paths: a cached JSON snapshot read once in
 * onViewCreated, CarInfoRes events posted on EventBus, and "carStatus" push messages from
 * ObserverService. Both the full snapshots and the push messages go through the same open-part
 * checks, which share the boolean flag fields, so the newest input decides the warning icon. Push
 * messages are stored in a field and handled later through mHandler. onDestroy undoes the
 * registrations made in onCreateView and onViewCreated.
 */
package com.neusoft.denza.ui.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.response.CarInfoRes;
import com.neusoft.denza.data.response.PushMsgInfo;
import com.neusoft.denza.event.LanguagesChangeEvent;
import com.neusoft.denza.event.WarningEvent;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.service.ObserverService;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.DateFormat;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.SharedPreferencesUtil;
import com.neusoft.denza.utils.XLog;
import com.neusoft.denza.utils.http.HTTPUtils;
import com.neusoft.denza.view.WaveHelper;
import com.neusoft.denza.view.WaveView;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 车辆状态详情
 */
public class VehicleStateFragment extends Fragment implements ObserverService.ObserverListener, View.OnClickListener {

    private TextView wpv_level; // 电池电量百分比
    private WaveView pv; //电池进度条高----波浪
    private WaveHelper mWaveHelper;

    private TextView vehicleMileageTv; // 车辆公里数

    private TextView vehicleStateTv; // 车辆状态
    private TextView chargeStatusTv; // 充电状态
    private ImageView carPictureIv; //车图片
    private ImageView carWarningIv; //车警告图片

    private TextView chargeStatusDescribeTv;

    /**
     * Latest push payload, written by onReviceObserver and read by upDateUI when message 1001 is
     * handled.
     */
    private PushMsgInfo msginfo;

    private LoginModel loginModel = LoginModel.getInstance();

    /**
     * Open and lock flags, recomputed from scratch by both initCarInfo and upDateUI; together they
     * decide carWarningIv's visibility.
     */
    private boolean hoodgateOpen = false;
    private boolean trunkOpen = false;
    private boolean doorOpen = false;
    private boolean windowsOpen = false;
    private boolean carLock = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so the check lets a recreated
        // view reuse the registration while the fragment instance lives.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.fragment_vehicle_state, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //设置字体
        if (AppLanguageUtils.isChinese()) {
            // The whole layout gets a language-based font first; the three number views below are
            // then switched to a separate font, so this order must be kept.
            FontHelper.applyFont(getActivity(), view.findViewById(R.id.vehicle_parent_ll), "Roboto-Regular.ttf");
        }else {
            FontHelper.applyFont(getActivity(), view.findViewById(R.id.vehicle_parent_ll), "tahoma.ttf");
        }

        vehicleMileageTv = (TextView) view.findViewById(R.id.vehicle_mileage_tv);
        vehicleStateTv = (TextView) view.findViewById(R.id.vehicle_stare_tv);
        chargeStatusTv = (TextView) view.findViewById(R.id.charge_status_tv);
        carPictureIv = (ImageView) view.findViewById(R.id.vehicle_car_picture);
        carWarningIv = (ImageView) view.findViewById(R.id.car_warning_iv);
        chargeStatusDescribeTv = (TextView) view.findViewById(R.id.charge_status_describe_tv);
        wpv_level = (TextView) view.findViewById(R.id.wpv_level);
        SharedPreferences pref = getActivity().getSharedPreferences("LOGININFO", Context.MODE_PRIVATE);

        // 车辆状态
        if ("0".equals(pref.getString("CARMODEL", null)) || "1".equals(pref.getString("CARMODEL", null))) {
            vehicleStateTv.setVisibility(View.GONE);
        } else {
            vehicleStateTv.setVisibility(View.VISIBLE);
        }

        //设置字体
        FontHelper.applyFont(getActivity(), vehicleMileageTv, "apercu_medium.ttf");
        FontHelper.applyFont(getActivity(), wpv_level, "apercu_medium.ttf");
        FontHelper.applyFont(getActivity(), view.findViewById(R.id.car_mileage_tv), "apercu_medium.ttf");

        pv = (WaveView) view.findViewById(R.id.wpv);
        mWaveHelper = new WaveHelper(pv);
        // Starts the wave at height 0 so nothing is drawn before the first data arrives.
        mWaveHelper.setH(0);
        // Restores the last saved car colour picture before any fresh data comes in; an empty
        // saved colour keeps the layout's default image.
        if (!loginModel.getCarColor(this.getActivity()).equals("")) {
            ChangeColor(loginModel.getCarColor(this.getActivity()));
            XLog.i("rLog", loginModel.getCarColor(this.getActivity()));
        }

        // From here on, "carStatus" pushes reach onReviceObserver; onDestroy removes this
        // registration.
        ObserverService.getInstance().registerObserver("carStatus", this);
        carWarningIv.setOnClickListener(this);
        String carInfo = "";
        // Cached car info is stored as JSON under the logged-in user's name, so without a user
        // name the cache is skipped and the screen waits for network data.
        if (ActionConst.loginData != null && !TextUtils.isEmpty(ActionConst.loginData.getUser())) {
            carInfo = SharedPreferencesUtil.getPrefString(ActionConst.loginData.getUser(), "");
        }
        if (!TextUtils.isEmpty(carInfo)) {
            Gson gson = HTTPUtils.getGson();
            CarInfoRes carStateRes = gson.fromJson(carInfo, CarInfoRes.class);
            Log.d("VehicleStateFragment", "历史数据");
            initCarInfo(carStateRes);
        }
    }

    @Subscribe
    public void carStateRefresh(CarInfoRes res) {
        Log.d("VehicleStateFragment", "网络数据");
        initCarInfo(res);
    }

    @Subscribe
    public void languagesChangeEvent(LanguagesChangeEvent event) {
        chargeStatusTv.setText(getString(R.string.home_charging));
        String status = vehicleStateTv.getTag() == null ? "" : (String) vehicleStateTv.getTag();
        switch (status) {
            case "1":
                vehicleStateTv.setText(getString(R.string.charging));
                break;
            case "2":
                vehicleStateTv.setText(R.string.unparking);
                break;
            case "3":
                vehicleStateTv.setText(R.string.parking);
                break;
            case "4":
                vehicleStateTv.setText(getString(R.string.driving));
                break;
        }
    }


    // 颜色切换--图片
    private void ChangeColor(String colorname) {
        try {
            String colorName = colorname.replace(" ", "_").toLowerCase();
            XLog.i("myLog", "carColor:::" + colorName);
            String cName = colorName;
            Field field = R.drawable.class.getField(cName);
            // For a static field the object argument to getInt is ignored, so passing the name
            // string still returns the resource id.
            int carColorImageId = field.getInt(field.getName());
            XLog.i("myLog", "carColorImageId:::" + carColorImageId);
            carPictureIv.setImageResource(carColorImageId);
            ObserverService.getInstance().sendCmd("headphoto", new Intent().putExtra("photo", colorName));
        } catch (Exception e) {
            XLog.d("myLog", e.getMessage());
        }
    }

    // 初始化车辆信息
    private void initCarInfo(CarInfoRes carStateRes) {
        if (carStateRes != null) {
            if (carStateRes.getColor() != null && (!loginModel.getCarColor(getActivity()).equals("") || !carStateRes.getColor().equals(loginModel.getCarColor(getActivity())))) {
                ChangeColor(carStateRes.getColor());
                loginModel.setCarColor(getActivity(), carStateRes.getColor());
            }
            //引擎盖
            hoodgateOpen = TextUtils.equals("1", carStateRes.getHoodgate());
            //后备箱
            trunkOpen = TextUtils.equals("1", carStateRes.getTrunk());
            //车门
            doorOpen = false;
            if (carStateRes.getDoor() != null) {
                // Door and window states are comma lists. Any "1" marks the group as open, so
                // "0,1,0,0" sets doorOpen to true.
                String[] doors = carStateRes.getDoor().split(",");
                for (String door : doors) {
                    if (door.equals("1")) {
                        doorOpen = true;
                    }
                }
            }

            //车窗
            windowsOpen = false;
            if (carStateRes.getWindows() != null) {
                String[] windows = carStateRes.getWindows().split(",");
                for (String window : windows) {
                    if (window.equals("1")) {
                        windowsOpen = true;
                    }
                }
            }

            //车锁
            if (!TextUtils.equals("3", carStateRes.getVehicle())) {
                if (TextUtils.equals("2", carStateRes.getBody())) {
                    // Non-short-circuit OR is fine here because all four operands are plain
                    // booleans with no side effects.
                    if (hoodgateOpen | trunkOpen | doorOpen | windowsOpen) {
                        carWarningIv.setVisibility(View.VISIBLE);
                    } else {
                        carWarningIv.setVisibility(View.GONE);
                    }

                } else {
                    carWarningIv.setVisibility(View.GONE);
                }
            } else {
                carWarningIv.setVisibility(View.GONE);
            }

            // A missing percentage shows as "0" and counts as 0, which hides the wave.
            String percentage = carStateRes.getPercentage() == null ? "0" : carStateRes.getPercentage();

            int p = carStateRes.getPercentage() == null ? 0 : Integer.valueOf(carStateRes.getPercentage()); // 电池电量

            if (p > 0) {
                pv.setShowWave(true);
                // Wave height is a fraction of full, so a percentage of 55 sets the height to
                // 0.55.
                mWaveHelper.setH((float) p / 100);
            } else {
                pv.setShowWave(false);
            }

            // Three colour bands: above 20, from 11 to 20, and 20 or below down to 0 or less,
            // which includes the empty battery.
            if (p > 20) {
                pv.setWaveColor(
                        Color.parseColor("#281fa9dd"),
                        Color.parseColor("#1fa9dd"),
                        3);
            } else if (p > 10 && p <= 20) {
                pv.setWaveColor(
                        Color.parseColor("#28FFB400"),
                        Color.parseColor("#FFB400"),
                        2);
            } else {
                pv.setWaveColor(
                        Color.parseColor("#28ff4444"),
                        Color.parseColor("#ff4444"),
                        1);
            }

            // Applies the same band colour again 1200 ms later through mHandler's 2002 case.
            // onDestroy removes any pending 2002 so it cannot reach the view afterwards.
            Message msg = new Message();
            msg.what = 2002;
            msg.obj = p;
            mHandler.sendMessageDelayed(msg, 1200);

            wpv_level.setText(percentage);

            // 车辆电池状态
            if ("1".equals(carStateRes.getChargeState())) {
                mWaveHelper.startWaveShiftAnim();
            } else {
                mWaveHelper.stopWaveShiftAnim();
            }

            // 车辆剩余公里数
            if (carStateRes.getMileage() != null && !carStateRes.getMileage().equals("")) {
                // A non-empty mileage is also saved under the "MILEAGE" preference; an empty or
                // missing one shows "---" and leaves the saved value alone.
                SharedPreferencesUtil.setPrefString("MILEAGE", carStateRes.getMileage());
                vehicleMileageTv.setText(carStateRes.getMileage());

            } else {
                vehicleMileageTv.setText("---");
            }

            // 车辆状态
            if ("1".equals(carStateRes.getChargeState()) && !TextUtils.isEmpty(carStateRes.getRemainTime())) {
                vehicleStateTv.setText(getString(R.string.charging));
                vehicleStateTv.setTag("1");
                SharedPreferences pref = getActivity().getSharedPreferences("LOGININFO", Context.MODE_PRIVATE);
                if ("0".equals(pref.getString("CARMODEL", null)) || "1".equals(pref.getString("CARMODEL", null))) {
                    chargeStatusDescribeTv.setVisibility(View.GONE);
                } else {
                    chargeStatusDescribeTv.setVisibility(View.VISIBLE);
                    chargeStatusDescribeTv.setText(String.format(getString(R.string.charging_txt), DateFormat.FormatMiss(Integer.parseInt(carStateRes.getRemainTime()), getActivity())));
                }
                chargeStatusTv.setVisibility(View.VISIBLE);
            } else {
                chargeStatusTv.setVisibility(View.GONE);
                chargeStatusDescribeTv.setVisibility(View.GONE);
                // Vehicle values "1", "2" and "3" map to tags "2", "3" and "4". Any other value
                // keeps the previous text and tag.
                if ("1".equals(carStateRes.getVehicle())) {
                    vehicleStateTv.setText(R.string.unparking);
                    vehicleStateTv.setTag("2");
                } else if ("2".equals(carStateRes.getVehicle())) {
                    vehicleStateTv.setText(R.string.parking);
                    vehicleStateTv.setTag("3");
                } else if ("3".equals(carStateRes.getVehicle())) {
                    vehicleStateTv.setText(getString(R.string.driving));
                    vehicleStateTv.setTag("4");
                }
            }
        }
    }

    /**
     * Created without an explicit Looper, so messages run on the looper of the thread that builds
     * the fragment. 1001 turns a stored push into UI updates; 2002 carries an int percentage for
     * recolouring.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    upDateUI();
                    break;
                case 2002:
                    int p = (int) msg.obj;
                    if (p > 20) {
                        pv.setWaveColor(
                                Color.parseColor("#281fa9dd"),
                                Color.parseColor("#1fa9dd"),
                                3);
                    } else if (p > 10 && p <= 20) {
                        pv.setWaveColor(
                                Color.parseColor("#28FFB400"),
                                Color.parseColor("#FFB400"),
                                2);
                    } else {
                        pv.setWaveColor(
                                Color.parseColor("#28ff4444"),
                                Color.parseColor("#ff4444"),
                                1);
                    }
            }
            // Returning false lets the Handler's own handleMessage also run after this callback.
            return false;
        }
    });

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the wave animation, drops any pending recolour, and removes both subscriptions so
        // no later event reaches this destroyed fragment.
        mWaveHelper.cancel();
        mHandler.removeMessages(2002);
        EventBus.getDefault().unregister(this);
        ObserverService.getInstance().unregisterObserver("carStatus", this);
    }

    @Override
    public void onReviceObserver(String tag, Intent intent) {
        // Only the "carStatus" tag is handled. The payload is kept in msginfo, and the UI work is
        // queued as message 1001 instead of being done here.
        if (tag.equals("carStatus")) {
            msginfo = (PushMsgInfo) intent.getSerializableExtra("newmsg");
            mHandler.sendEmptyMessage(1001);
        }
    }

    private void upDateUI() {
        // Copies the field into a local so the whole update reads one payload, even if a newer
        // push replaces msginfo meanwhile.
        PushMsgInfo msginfo = this.msginfo;
        if (msginfo != null) {

            //车锁
            carLock = msginfo.getBody() == null ? false : msginfo.getBody().equals("1");
            //引擎盖测
            hoodgateOpen = TextUtils.equals("1", msginfo.getHoodgate());
            //后备箱
            trunkOpen = TextUtils.equals("1", msginfo.getTrunk());
            //车门
            doorOpen = false;
            if (msginfo.getDoor() != null) {
                String[] doors = msginfo.getDoor().split(",");
                for (String door : doors) {
                    if (door.equals("1")) {
                        doorOpen = true;
                    }
                }
            }

            //车窗
            windowsOpen = false;
            if (msginfo.getWindows() != null) {
                String[] windows = msginfo.getWindows().split(",");
                for (String window : windows) {
                    if (window.equals("1")) {
                        windowsOpen = true;
                    }
                }
            }

            // Same visibility rule as in initCarInfo, applied here to the push payload's fields.
            if (!TextUtils.equals("3", msginfo.getVehicle())) {
                if (TextUtils.equals("2", msginfo.getBody())) {
                    if (hoodgateOpen | trunkOpen | doorOpen | windowsOpen) {
                        carWarningIv.setVisibility(View.VISIBLE);
                    } else {
                        carWarningIv.setVisibility(View.GONE);
                    }
                } else {
                    carWarningIv.setVisibility(View.GONE);
                }
            } else {
                carWarningIv.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // A tap on the warning icon is passed on as a WarningEvent with "click"; other views
        // registered to this listener do nothing.
        if (v.getId() == R.id.car_warning_iv) {
            EventBus.getDefault().post(new WarningEvent("click"));
        }
    }
}
