/*
 * Waiting screen shown while a charging session starts, with a visible countdown. It reads a
 * ChargingInfoBean from the intent, fetches a sid and token, and asks ChargingStarPresenter to
 * start charging at that pile. The presenter answers through showEmpty, which hands over to
 * ChargingStatusActivity, or showError, which shows a toast and closes. Meanwhile a Timer ticks
 * once a second and counts down from a limit set by the pile's eletype; reaching zero closes the
 * page with a no-response toast. onDestroy cancels the timer and detaches the presenter.
 */
package com.solbelio.chargingpilesdk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.bean.ChargingInfoBean;
import com.solbelio.chargingpilesdk.model.entity.res.SidAndTokenResult;
import com.solbelio.chargingpilesdk.mvp.view.ErrorView;
import com.solbelio.chargingpilesdk.presenter.ChargingStarPresenter;
import com.solbelio.chargingpilesdk.util.SidManager;
import com.solbelio.chargingpilesdk.util.ToastUtils;
import com.solbelio.chargingpilesdk.view.activity.base.ToolbarBaseActivity;
import com.solbelio.chargingpilesdk.widget.CircleProgressBar;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 页面描述：ChargingLoadingActivity
 * 充电启动中页面
 */
public class ChargingLoadingActivity extends ToolbarBaseActivity implements ErrorView {

    private ChargingInfoBean chargingInfo;
    private ChargingStarPresenter presenter;

    private String pileCode;
    private String eleType;
    private String groupId;
    private String type;

    /**
     * Shared between the ticks, which set it to null once the countdown runs out, and onDestroy.
     */
    private Timer timer = new Timer();
    /**
     * Seconds left before giving up. It is set in obtainData and decremented once per tick on the
     * UI thread.
     */
    private int countdown;
    private TimerTask countdownTask;

    CircleProgressBar progressBar2;
    TextView countdownView;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_charging_loading);
    }

    @Override
    protected void initView() {
        getToolbar().setVisibility(View.GONE);
        progressBar2 = findViewById(R.id.evsdk_pb);
        countdownView = findViewById(R.id.evsdk_tv_count);

        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on a background thread, so the view updates and finish are
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null timer means the countdown has already been stopped, so any tick
                        // still queued does nothing.
                        if (timer != null) {
                            // For a start value of 50, ticks show 50 down to 1. The next tick sees
                            // 0 and closes the page, about 50 seconds after the first tick.
                            if (countdown <= 0) {
                                ToastUtils.showToast("充电终端未响应");
                                finish();
                                countdownTask.cancel();
                                timer.cancel();
                                timer = null;
                            } else {
                                countdownView.setText(String.valueOf(countdown));
                                progressBar2.setProgress(1.0f, 1000);
                            }
                            // Decremented after the check, so each tick displays the value from
                            // before it counts down.
                            countdown--;
                        }
                    }
                });
            }
        };

        // The first tick runs at once, then one every 1000 ms.
        timer.schedule(countdownTask, 0, 1000);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {
        // The intent must carry a ChargingInfoBean under this key, since its fields build the
        // start request.
        Serializable bean = getIntent().getSerializableExtra("charging_info_bean");
        chargingInfo = (ChargingInfoBean) bean;

        pileCode = chargingInfo.getPile_code();
        eleType = chargingInfo.getEletype();
        groupId = chargingInfo.getGroup_id();
        type = chargingInfo.getType();

        // eletype "0" gets 50 seconds; any other value, including null, gets 90.
        if ("0".equals(eleType)) {
            countdown = 50;
        } else {
            countdown = 90;
        }

        presenter = new ChargingStarPresenter(this);
        SidManager.obtainSid(this, new SidManager.SidCallback() {
            @Override
            public void onSidResult(SidAndTokenResult sidBean) {
                // The start request goes out only after the sid and token arrive.
                presenter.loadChargingStars(sidBean.getRspBody().getSid(), sidBean.getRspBody().getToken(), pileCode, groupId, type);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.detachView();
        countdownTask.cancel();
        if (timer != null) {
            timer.cancel();
        }
        // Nulling the field makes any tick already queued on the UI thread skip its work.
        timer = null;
    }

    @Override
    public void showEmpty() {
        // Here showEmpty is the success path: the status page takes over and this page closes.
        startActivity(new Intent(getApplicationContext(), ChargingStatusActivity.class));
        finish();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(msg);
        finish();
    }
}
