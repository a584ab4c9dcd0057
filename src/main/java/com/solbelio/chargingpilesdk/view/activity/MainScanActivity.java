/*
 * Runs the scan tab of the bottom navigation. It shows the supported operators and checks on every
 * resume whether a charge is in progress. It then shows either an idle layout with a scan button
 * or a charging layout with station, energy, fee and state of charge. Each server call first gets
 * a sid and token through SidManager and passes them to the shared ChargingStatusPresenter, whose
 * results return through the OperatorView callbacks below. While a charge is shown, a Timer
 * repeats the record query every ten seconds until an error or onDestroy cancels it. Camera
 * permission is checked before the scan request is reported.
 */
package com.solbelio.chargingpilesdk.view.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.mvp.view.OperatorView;
import com.solbelio.chargingpilesdk.model.entity.bean.ChargingStatusBean;
import com.solbelio.chargingpilesdk.model.entity.bean.OperatorPicBean;
import com.solbelio.chargingpilesdk.model.entity.res.SidAndTokenResult;
import com.solbelio.chargingpilesdk.other.scan.other.QrConfig;
import com.solbelio.chargingpilesdk.other.scan.other.QrManager;
import com.solbelio.chargingpilesdk.presenter.ChargingStatusPresenter;
import com.solbelio.chargingpilesdk.util.InitUtil;
import com.solbelio.chargingpilesdk.util.PermissionUtils;
import com.solbelio.chargingpilesdk.util.SidManager;
import com.solbelio.chargingpilesdk.util.ToastUtils;
import com.solbelio.chargingpilesdk.view.activity.base.BottomTabBaseActivity;
import com.solbelio.chargingpilesdk.widget.WaveView;
import com.solbelio.chargingpilesdk.widget.OperatorPicDialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主页，扫描二维码
 */
public class MainScanActivity extends BottomTabBaseActivity implements OperatorView {
    /**
     * Permissions checked before a scan and requested when missing; only the camera is needed.
     */
    private static final String[] CAKEMRA_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA
    };
    /**
     * Sent with the permission request, while onRequestPermissionsResult matches the literal 101,
     * so both values must change together.
     */
    private int requestCode = 101;
    private ChargingStatusPresenter scanPresenter;
    /**
     * Single timer for status polling; once cancelled it is set to null and never rebuilt, so
     * polling cannot restart for the rest of this activity's life.
     */
    private Timer pollTimer = new Timer();
    /**
     * Guards startPolling so repeated charging-status results schedule only one repeating task on
     * the timer.
     */
    private boolean polling = false;
    LinearLayout operatorLayout;
    ImageView operatorIvOne;
    ImageView operatorIvTwo;
    ImageView operatorIvThree;
    ImageView operatorIvFour;
    TextView operatorMoreTv;
    ImageView scanIv;
    LinearLayout noChargeLayout;
    TextView stationNameTv;
    TextView degreeTv;
    TextView moneyTv;
    TextView processTv;
    RelativeLayout chargingLayout;
    TextView endChargingTv;
    WaveView waveView;
    /**
     * The four icon slots in screen order, filled in initView; showOperatorPics writes operator i
     * into slot i.
     */
    private ArrayList<ImageView> operatorImageViews;

    /**
     * 显示充值对话框
     */
    private void showRechargeDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainScanActivity.this);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setCancelable(true);
        // Only the positive button navigates, to the recharge screen; the negative button has no
        // listener and just closes the dialog.
        builder.setPositiveButton("去充值", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(MainScanActivity.this, RechargeActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * 循环获取充电状态数据，每10秒获取一次
     */
    private void startPolling() {
        // Both checks matter: pollTimer is null after an error or destroy, and the flag stops a
        // second schedule call when showChargingStatus arrives again on a later resume.
        if (pollTimer != null && !polling) {
            polling = true;
            // First run after 1000 ms, then every 10000 ms, on the timer's own background thread
            // rather than the UI thread; each run gets a fresh sid and token before calling
            // queryChargingRecords.
            pollTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    SidManager.obtainSid(MainScanActivity.this, new SidManager.SidCallback() {
                        @Override
                        public void onSidResult(SidAndTokenResult result) {
                            scanPresenter.queryChargingRecords(result.getRspBody().getSid(),
                                    result.getRspBody().getToken());
                        }
                    });
                }
            }, 1000, 10000);
        }
    }

    /**
     * 先获取一次sid，用于查询充电状态
     */
    private void requestSession() {
        // Runs on every resume, so coming back to this tab checks again whether a charge is
        // running; the call is skipped if the presenter does not exist yet.
        SidManager.obtainSid(this, new SidManager.SidCallback() {
            @Override
            public void onSidResult(SidAndTokenResult result) {
                // 查询当前充电状态
                if (scanPresenter != null) {
                    scanPresenter.queryChargingStatus(result.getRspBody().getSid(),
                            result.getRspBody().getToken());
                }
            }
        });
    }

    @Override
    public void showOperatorError(String msg) {
        // Stops polling for good: cancel ends the scheduled task, and the null makes every later
        // startPolling call do nothing.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        ToastUtils.showToast(msg);
        // Any error falls back to the idle layout with the scan button.
        showChargingView(false);
    }

    @Override
    public void showOperatorEmpty() {
        showChargingView(false);
    }

    @Override
    public void showChargingStatus(List<ChargingStatusBean> chargingStatusBeans) {
        // Order: switch to the charging layout, make sure polling runs, then fill the fields from
        // the first record.
        showChargingView(true);
        // 开启轮询
        startPolling();
        showStatusHistory(chargingStatusBeans);
    }

    /**
     * 根据返回码处理扫码请求的结果
     */
    @Override
    public void showOperatorInfo(String errorCode, String msg) {
        // 01 开始扫码，104 提示去充值，300 查看充电状态，其他提示返回信息
        switch (errorCode) {
            case "01":
                // Opens the camera scanner with the settings built in startQrScan.
                startQrScan();
                break;
            case "104":
                showRechargeDialog(msg);
                break;
            case "300":
                // Same destination as the end-charging label set up in initEvent.
                Intent intent = new Intent(getApplication(), ChargingStatusActivity.class);
                startActivity(intent);
                break;
            default:
                ToastUtils.showToast(msg);
                break;
        }
    }

    /**
     * 动态权限申请回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                // Only the first result is checked because only the camera is requested. A grant
                // runs the same sid fetch and reportResult as the scan button. A denial only logs,
                // so the user must tap scan again.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtils.e("Yes");
                    SidManager.obtainSid(this, new SidManager.SidCallback() {
                        @Override
                        public void onSidResult(SidAndTokenResult result) {
                            scanPresenter.reportResult(result.getRspBody().getSid(),
                                    result.getRspBody().getToken());
                        }
                    });
                } else {
                    LogUtils.e("No");

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showStatusHistory(List<ChargingStatusBean> chargingStatusBeans) {
        // Uses only the first record and expects the list to hold at least one entry; nothing is
        // updated unless that record's status is "1".
        ChargingStatusBean billBean = chargingStatusBeans.get(0);
        if (billBean == null) {
            return;
        }
        // Any other status leaves the values from the previous update on screen.
        if (!"1".equals(billBean.getStatus())) {
            return;
        }
        if (!StringUtils.isEmpty(billBean.getFeeTotal())) {
            moneyTv.setText(billBean.getFeeTotal());
        }
        // 充电桩名称
        if (!StringUtils.isEmpty(billBean.getName())) {
            // Falls back to the stub id when the station name is empty.
            stationNameTv.setText(billBean.getName());
        } else {
            stationNameTv.setText(billBean.getStubId());
        }
        // 充电金额
        if (!StringUtils.isEmpty(billBean.getFeeTotal())) {
            moneyTv.setText(billBean.getFeeTotal());
        }
        // 充电电量
        if (!StringUtils.isEmpty(billBean.getPower())) {
            degreeTv.setText(billBean.getPower());
        }
        // 充电模式
        if ("1".equals(billBean.getChargeType())) {
            if (!StringUtils.isEmpty(billBean.getSoc())) {
                processTv.setText(billBean.getSoc() + "%");
            }
        }
    }

    @Override
    public void showOperatorPics(List<OperatorPicBean> operatorPicBeans) {
        // At most four icons, since the loop breaks after index 3. With six operators, slots 0–3
        // get the first four icons and the "more" label below is shown. With two operators, only
        // the first two slots become visible.
        for (int i = 0; i < operatorPicBeans.size(); i++) {
            operatorImageViews.get(i).setVisibility(View.VISIBLE);
            // Each icon is loaded by Glide at an 18 dp square, converted to pixels for the device
            // density.
            RequestOptions requestOptions = new RequestOptions().override(SizeUtils.dp2px(18f), SizeUtils.dp2px(18f));
            Glide.with(this).setDefaultRequestOptions(requestOptions).load(operatorPicBeans.get(i).getIcon())
                    .into(operatorImageViews.get(i));
            if (i == 3) {
                break;
            }
        }
        // The "more" label appears only when more than four operators are present.
        if (operatorPicBeans.size() > 4) {
            operatorMoreTv.setVisibility(View.VISIBLE);
        }
        // The row stays hidden for an empty list; tapping it opens a dialog built from the full
        // list, not only the four icons shown.
        if (operatorPicBeans.size() > 0) {
            operatorLayout.setVisibility(View.VISIBLE);
            operatorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast needs the list passed in to be an ArrayList, as the one read from
                    // the disk cache in obtainData is.
                    OperatorPicDialogBuilder operatorPicDialogBuilder = new OperatorPicDialogBuilder(MainScanActivity.this,
                            MainScanActivity.this, (ArrayList<OperatorPicBean>) operatorPicBeans);
                    operatorPicDialogBuilder.build().setCancelable(true).show();
                }
            });
        }
    }

    @Override
    protected void initEvent() {
        scanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With camera permission held, gets a sid and token and reports the scan request.
                // Without it, asks for permission, and onRequestPermissionsResult continues the
                // same flow on a grant.
                if (PermissionUtils.checkPermissions(MainScanActivity.this, CAKEMRA_PERMISSIONS)) {
                    SidManager.obtainSid(MainScanActivity.this, new SidManager.SidCallback() {
                        @Override
                        public void onSidResult(SidAndTokenResult result) {
                            if (scanPresenter != null) {
                                // 开始扫描
                                scanPresenter.reportResult(result.getRspBody().getSid(),
                                        result.getRspBody().getToken());
                            }
                        }
                    });
                } else {
                    PermissionUtils.requestPermissions(MainScanActivity.this, requestCode, CAKEMRA_PERMISSIONS);
                }
            }
        });

        // The map tab just closes this screen, with the transition animation turned off.
        getMapTab().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, 0);
            }
        });
        // Starts the account screen and then finishes this one, so tab screens replace each other
        // instead of stacking.
        getUserTab().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainUserActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        endChargingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the charging status screen, the same destination as result code "300".
                Intent intent = new Intent(getApplicationContext(), ChargingStatusActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initView() {
        // Index 2 marks the scan tab in the bottom bar; the account screen selects 3.
        selectTab(2);
        operatorIvOne = (ImageView) findViewById(R.id.evsdk_operator_iv_one);
        operatorIvTwo = findViewById(R.id.evsdk_operator_iv_two);
        operatorIvThree = findViewById(R.id.evsdk_operator_iv_three);
        operatorIvFour = findViewById(R.id.evsdk_operator_iv_four);
        operatorMoreTv = findViewById(R.id.evsdk_operator_tv_more);
        scanIv = (ImageView) findViewById(R.id.evsdk_iv_scan);
        noChargeLayout = (LinearLayout) findViewById(R.id.evsdk_layout_no_charge);

        stationNameTv = findViewById(R.id.evsdk_tv_zhan_name);
        degreeTv = findViewById(R.id.evsdk_tv_degree);
        moneyTv = findViewById(R.id.evsdk_tv_money);
        processTv = findViewById(R.id.evsdk_tv_process);
        chargingLayout = (RelativeLayout) findViewById(R.id.evsdk_layout_charging);
        endChargingTv = (TextView) findViewById(R.id.evsdk_tv_end_charging);
        operatorLayout = (LinearLayout) findViewById(R.id.evsdk_ll_operator);

        // 初始化运营商
        operatorImageViews = new ArrayList<>();
        operatorImageViews.add(operatorIvOne);
        operatorImageViews.add(operatorIvTwo);
        operatorImageViews.add(operatorIvThree);
        operatorImageViews.add(operatorIvFour);

        waveView = (WaveView) findViewById(R.id.evsdk_wave_view);
        // Wave animation runs 4000 ms per cycle, filled in the theme blue, until onDestroy stops
        // it.
        waveView.setDuration(4000);
        waveView.setStyle(Paint.Style.FILL);
        waveView.setColor(getResources().getColor(R.color.evsdk_color_blue));
        waveView.setInterpolator(new LinearOutSlowInInterpolator());
        waveView.start();

        // The badge shows the global unread count in InitUtil.msgNum, which MainUserActivity sets
        // from account data; zero hides it.
        if (InitUtil.msgNum == 0) {
            getMsgText().setVisibility(View.GONE);
        } else {
            getMsgText().setText(String.valueOf(InitUtil.msgNum));
            getMsgText().setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void obtainData() {
        // The presenter is created here before any sid callback can use it; requestSession and the
        // scan click still check it for null.
        scanPresenter = new ChargingStatusPresenter(this);
        // The operator list is read from the disk cache under "operator_list" and shown without a
        // network call when present; otherwise the presenter loads it. Either path fills
        // operatorImageViews, so initView must already have run.
        ArrayList<OperatorPicBean> picBeans = (ArrayList<OperatorPicBean>) CacheDiskUtils.getInstance().getSerializable
                ("operator_list");
        if (picBeans != null) {
            showOperatorPics(picBeans);
        } else {
            scanPresenter.loadOperatorPics();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.evsdk_activity_charging);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the animation, ends polling and detaches the presenter from this view.
        waveView.stop();
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (scanPresenter != null) {
            scanPresenter.detachView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks the charging state again each time the screen returns to the foreground.
        requestSession();
    }

    /**
     * 根据充电状态显示不同的布局
     */
    private void showChargingView(boolean isCharging) {
        // The two layouts are mutually exclusive: exactly one is visible after each call.
        if (isCharging) {
            noChargeLayout.setVisibility(View.GONE);
            chargingLayout.setVisibility(View.VISIBLE);
        } else {
            noChargeLayout.setVisibility(View.VISIBLE);
            chargingLayout.setVisibility(View.GONE);
        }
    }

    private void startQrScan() {
        // Hides the description, flashlight, title and album controls. Draws corners and scan line
        // in the theme blue with line speed 3000, uses scan type 1 and turns sound on.
        QrConfig qrConfig = new QrConfig.Builder()
                .setShowDes(false)
                .setShowLight(false)
                .setShowTitle(false)
                .setShowAlbum(false)
                .setCornerColor(getResources().getColor(R.color.evsdk_color_blue))
                .setLineColor(getResources().getColor(R.color.evsdk_color_blue))
                .setLineSpeed(3000)
                .setScanType(1)
                .setPlaySound(true)
                .create();

        QrManager.getInstance().init(qrConfig).startScan(this, new QrManager.OnScanResultCallback() {

            @Override
            public void onScanSuccess(String result) {

            }
        });
    }

}
