/*
 * Live view of an ongoing charging session that also handles stopping it. A polling Timer asks
 * ChargingOrderPresenter for the status every 10 seconds, and showStatusList fills the gauges and
 * keeps the order's type and id. On the first report with a charge time, a second Timer starts
 * counting elapsed seconds locally and sends formatted text to a UI-thread Handler. A non-charging
 * status stops both timers. The confirm dialog sets stopping, which pauses polling, and requests
 * the order. The answer routes to order details, the delay page or a toast.
 */
package com.solbelio.chargingpilesdk.view.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.mvp.view.ChargingStatusView;
import com.solbelio.chargingpilesdk.model.entity.bean.ChargingOrderBean;
import com.solbelio.chargingpilesdk.model.entity.bean.ChargingStatusBean;
import com.solbelio.chargingpilesdk.model.entity.res.SidAndTokenResult;
import com.solbelio.chargingpilesdk.presenter.ChargingOrderPresenter;
import com.solbelio.chargingpilesdk.util.SidManager;
import com.solbelio.chargingpilesdk.util.ToastUtils;
import com.solbelio.chargingpilesdk.view.activity.base.ToolbarBaseActivity;
import com.solbelio.chargingpilesdk.widget.WaveLoadingView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 页面描述：ChargingStatusActivity
 * 充电状态页面
 */
public class ChargingStatusActivity extends ToolbarBaseActivity implements ChargingStatusView {

    /**
     * Runs the status poll. It is cancelled and nulled in onDestroy or once the session stops
     * charging, after which startStatusPolling does nothing.
     */
    private Timer chargeStatusTimer;
    private Timer timeTimer;
    /**
     * Seeded from the server's charge time on the first charging report, then advanced by one on
     * each tick of the time timer.
     */
    private int elapsedSeconds;//已充电时间 单位:秒
    /**
     * Formats a duration held as milliseconds counted from zero; initView sets its time zone.
     */
    private SimpleDateFormat timeFormat;

    private ChargingOrderPresenter presenter;

    private String type;
    private String id;
    private String zhanName;
    private String zhanIdc;

    /**
     * Counts "4000" answers to the stop request, and onDestroy resets it.
     */
    private int retryCount = 0;

    /**
     * Set once the user confirms the stop, and cleared if the order request fails. Polling ticks
     * are skipped while it is set.
     */
    private boolean stopping = false;//正在尝试停止充电

    /**
     * Set to 1 once local timing has started, so later polls do not schedule a second counting
     * task.
     */
    private int statusSeenCount = 0;//查看时间状态的次数  只想充电时间计时一次

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A message with what 2 carries the formatted elapsed time as its obj.
                case 2:
                    //刷新计时文本控件
                    String time = msg.obj.toString();
                    chargingTimeView.setText(time);
                    break;
            }
        }
    };

    TextView electricCurrentView;//电流
    TextView voltageView;//电压
    TextView processView;//进度
    WaveLoadingView waveView;
    TextView amountView;//电量
    TextView zhanNameView;//充电桩名称
    TextView chargingTimeView;//充电时间
    TextView moneyView;//累计金额
    TextView endChargingView;//结束充电

    /**
     * 轮询充电状态
     */
    private void startStatusPolling() {
        if (chargeStatusTimer != null) {
            // The first poll runs after 1 s, then every 10 s. Each tick fetches a fresh sid and
            // token before the request, and returns without requesting while a stop is in
            // progress.
            chargeStatusTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (stopping) return;
                    SidManager.obtainSid(ChargingStatusActivity.this, new SidManager.SidCallback() {
                        @Override
                        public void onSidResult(SidAndTokenResult sidBean) {
                            presenter.loadChargingStatus(sidBean.getRspBody().getSid(), sidBean.getRspBody().getToken());
                        }
                    });
                }
            }, 1000, 10000);
        }
    }

    /**
     * 充电计时
     */
    private void startTimeCounting() {
        if (timeTimer != null) {
            // Each tick adds one second and formats the total. For example, 3725 seconds becomes
            // 3,725,000 ms and prints as 01:02:05. Durations of 24 hours or more wrap around,
            // because HH is the hour of day.
            timeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    elapsedSeconds++;
                    long value = elapsedSeconds * 1000;

                    String time = timeFormat.format(value);
                    Message msg = new Message();
                    msg.obj = time;
                    msg.what = 2;
                    // The tick runs on the timer's thread, so the text reaches the view through
                    // the handler.
                    handler.sendMessage(msg);
                }
            }, 0, 1000);
        }
    }

    private void showStopDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否结束本次充电？");
        builder.setCancelable(true);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //修改标志位 停止轮询
                stopping = true;
                showLoadingDialog(getResources().getString(R.string.evsdk_hold_on));

                SidManager.obtainSid(ChargingStatusActivity.this, new SidManager.SidCallback() {
                    @Override
                    public void onSidResult(SidAndTokenResult sidBean) {
                        // type and id come from the latest status report. The answer arrives in
                        // showOrderList, showOrderStatus or showOrderStatusList.
                        presenter.loadChargingOrders(sidBean.getRspBody().getSid(), sidBean.getRspBody().getToken(), type, id);
                    }
                });
            }
        });
        // Cancel only closes the dialog; stopping stays false, so polling continues.
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_charging_status);
        setCenterTitle(getString(R.string.evsdk_charging_status));
    }

    @Override
    protected void initView() {
        electricCurrentView = findViewById(R.id.evsdk_tv_electric_current);
        voltageView = findViewById(R.id.evsdk_tv_voltage);
        processView = findViewById(R.id.evsdk_tv_process);
        waveView = findViewById(R.id.evsdk_wave_view);

        amountView = findViewById(R.id.evsdl_tv_amount);
        zhanNameView = findViewById(R.id.evsdk_tv_zhan_name);
        chargingTimeView = findViewById(R.id.evsdk_tv_charging_time);
        moneyView = findViewById(R.id.evsdk_tv_money);
        endChargingView = findViewById(R.id.evsdk_tv_end_charging);

        waveView.setAnimDuration(1000);
        waveView.setProgressValue(33);

        timeTimer = new Timer();
        chargeStatusTimer = new Timer();
        // With the zone at GMT+00:00, a millisecond count formats as the duration itself rather
        // than as a local clock time.
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

    }

    @Override
    protected void initEvent() {
        endChargingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击结束充电按钮
                if (id != null && type != null) showStopDialog();
                else {
                    // Until a status report has supplied both values there is nothing to stop, so
                    // the user is asked to wait.
                    if (id == null) LogUtils.e("11111111");
                    if (type == null) LogUtils.e("222222222");
                    ToastUtils.showToast("充电时间过短，请半分钟后重试");
                }
            }
        });
    }

    @Override
    protected void obtainData() {
        presenter = new ChargingOrderPresenter(this);
        // The presenter must exist before polling starts, because each tick calls it.
        startStatusPolling();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled so no tick outlives the page. The null checks cover timers
        // that a non-charging report has already stopped.
        if (chargeStatusTimer != null) {
            chargeStatusTimer.cancel();
            chargeStatusTimer = null;
        }
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
        }
        retryCount = 0;
        if (presenter != null) presenter.detachView();
    }

    @Override
    public void showStatusList(List<ChargingStatusBean> list) {
        // Assumes a non-empty list and uses only its first entry. type, id and zhanIdc are kept
        // even when the session is not charging, and they enable the end button.
        ChargingStatusBean bean = list.get(0);
        type = bean.getType();
        id = bean.getId();
        zhanIdc = bean.getZhanIDC();
        // Status "1" means charging. Any other value goes to the branch that stops both timers.
        if ("1".equals(bean.getStatus())) {
            // Falls back to the stub id when the name is empty, and keeps the chosen value for the
            // order details page.
            if (!StringUtils.isEmpty(bean.getName())) {
                zhanNameView.setText(bean.getName());
                zhanName = bean.getName();
            } else {
                zhanNameView.setText(bean.getStubId());
                zhanName = bean.getStubId();
            }

            if (!StringUtils.isEmpty(bean.getFeeTotal())) {
                moneyView.setText(bean.getFeeTotal());
            }
            if (!StringUtils.isEmpty(bean.getCurrent())) {
                electricCurrentView.setText(bean.getCurrent());
            }
            if (!StringUtils.isEmpty(bean.getVoltage())) {
                voltageView.setText(bean.getVoltage());
            }
            // SOC is shown only when chargeType is "1", and its value must parse as an integer for
            // the wave view.
            if ("1".equals(bean.getChargeType()) && !StringUtils.isEmpty(bean.getSoc())) {
                processView.setText(bean.getSoc() + "%");
                waveView.setProgressValue(Integer.parseInt(bean.getSoc()));
            }
            if (!StringUtils.isEmpty(bean.getPower())) {
                amountView.setText(bean.getPower());
            }

            // Local timing starts only once. If the charge time is empty, the placeholder is shown
            // and the count stays 0, so the next poll tries again.
            if (statusSeenCount == 0) {
                if (StringUtils.isEmpty(bean.getTimeCharge())) {
                    chargingTimeView.setText("--:--:--");
                } else {
                    // timeCharge is read as whole seconds. For example, "125" makes the first
                    // tick, which runs at once, show 00:02:06.
                    elapsedSeconds = Integer.parseInt(bean.getTimeCharge());
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            startTimeCounting();//计时  只想计时一次 间隔1秒更新时间
                        }
                    }).start();
                    statusSeenCount++;
                }
            }
        } else {
            //非充电状态 停止轮询和计时
            if (chargeStatusTimer != null) {
                // Nulling the timers makes startStatusPolling and startTimeCounting do nothing
                // from here on.
                chargeStatusTimer.cancel();
                chargeStatusTimer = null;
            }
            if (timeTimer != null) {
                timeTimer.cancel();
                timeTimer = null;
            }
        }
    }

    @Override
    public void showOrderStatusList(String status, String msg, List<ChargingStatusBean> list) {
        ChargingStatusBean bean = null;
        // An empty list leaves bean null, which matters only on the "jd" path.
        if (list.size() > 0) bean = list.get(0);
        // Every path under status "110" closes this page, and so does every other status.
        if (status.equals("110")) {
            if (type != null) {
                if (type.equals("xx")) {
                    ToastUtils.showToast(msg);
                } else if (type.equals("tld")) {
                    ToastUtils.showToast(msg);
                } else if (type.equals("jd")) {
                    // Only the "jd" type can open a result page; "xx", "tld" and any other type
                    // just show the message.
                    if (bean != null) {
                        // With settlement "1", a ChargingOrderBean is built from the status fields
                        // and shown in the details page. Any other settlement value opens the
                        // delay page.
                        if ("1".equals(bean.getSettlement())) {
                            Intent intent = new Intent(getApplication(), ChargingOrderDetailsActivity.class);
                            ChargingOrderBean orderBean = new ChargingOrderBean();
                            orderBean.setTime_charge(bean.getTimeCharge());
                            orderBean.setPower(bean.getPower());
                            orderBean.setFeeTotal(bean.getFeeTotal());
                            orderBean.setZhan_id(bean.getStubId());
                            orderBean.setEnd_info(bean.getEndInfo());
                            // The order id is the id kept from polling, not a field of this
                            // response.
                            orderBean.setOrder_id(id);//订单ID orderID
                            orderBean.setZhan_idc(bean.getZhanIDC());
                            orderBean.setSettlement(bean.getSettlement());
                            orderBean.setZhan_name(bean.getName());

                            intent.putExtra("charging_order_bean", orderBean);
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(getApplicationContext(), DelayInfoActivity.class));
                        }
                    } else {
                        ToastUtils.showToast(msg);
                    }
                } else {
                    ToastUtils.showToast(msg);
                }
            } else {
                ToastUtils.showToast(msg);
            }
            finish();
        } else {
            ToastUtils.showToast(msg);
            finish();
        }
    }

    @Override
    public void showOrderList(List<ChargingOrderBean> list) {
        // The loading dialog from the stop confirm is dismissed first. With an empty list the page
        // stays open and stopping stays set, so polling ticks keep returning early.
        dismissLoadingDialog();
        if (list.size() > 0) {
            ChargingOrderBean bean = list.get(0);

            //settlement为"0"时显示延时页面 否则进入订单详情
            if ("0".equals(bean.getSettlement())) {
                startActivity(new Intent(getApplicationContext(), DelayInfoActivity.class));
            } else {
                Intent intent = new Intent(this, ChargingOrderDetailsActivity.class);
                // Station name and idc are filled in from the last status poll before the bean is
                // passed on.
                bean.setZhan_name(zhanName);
                bean.setZhan_idc(zhanIdc);
                intent.putExtra("charging_order_bean", bean);
                startActivity(intent);
            }
            // Whichever page opens, this page then closes.
            finish();
        }
    }

    @Override
    public void showOrderStatus(String status, String msg) {

        // "400" closes the page. Any status other than "400" and "4000" shows a toast and stays,
        // with stopping cleared, so polling resumes.
        if ("400".equals(status)) {
            dismissLoadingDialog();
            ToastUtils.showToast("订单不存在");
            finish();
        } else if ("4000".equals(status)) {
            //4000 时2秒后再次重试
            if (retryCount < 6) {
                //做请求
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SidManager.obtainSid(ChargingStatusActivity.this, new SidManager.SidCallback() {
                            @Override
                            public void onSidResult(SidAndTokenResult sidBean) {
                                presenter.loadChargingOrders(sidBean.getRspBody().getSid(), sidBean.getRspBody().getToken(), type, id);
                            }
                        });
                    }
                }, 2000);

            } else {
                dismissLoadingDialog();
                startActivity(new Intent(getApplicationContext(), DelayInfoActivity.class));
                finish();
            }
            // Incremented for every "4000" answer, including the one that gives up.
            retryCount++;

        } else {
            // Clearing the flag lets the next polling tick request the status again.
            stopping = false;
            dismissLoadingDialog();
            ToastUtils.showToast(msg);
        }
    }

}
