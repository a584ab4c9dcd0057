/*
 * Runs a camera QR scanner whose overlay and beep come from a QrConfig passed in the launch
 * intent. A decoded code shows a loading dialog, then SidManager fetches a sid and token and the
 * presenter loads charging info for that code. Success opens ChargingLoadingActivity and closes
 * this screen; failure shows the message and restarts the camera one second later. The camera
 * starts in onResume and stops in onPause, where any pending restart is also cancelled. Buttons
 * close the screen, toggle the flash, or switch to manual code entry.
 */
package com.solbelio.chargingpilesdk.view.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.mvp.view.ScanCodeView;
import com.solbelio.chargingpilesdk.model.entity.bean.ChargingInfoBean;
import com.solbelio.chargingpilesdk.model.entity.res.SidAndTokenResult;
import com.solbelio.chargingpilesdk.other.scan.other.CameraPreview;
import com.solbelio.chargingpilesdk.other.scan.other.QrConfig;
import com.solbelio.chargingpilesdk.other.scan.other.ScanCallback;
import com.solbelio.chargingpilesdk.other.scan.view.ScanView;
import com.solbelio.chargingpilesdk.presenter.ScanCodePresenter;
import com.solbelio.chargingpilesdk.util.ToastUtils;
import com.solbelio.chargingpilesdk.util.SidManager;
import com.solbelio.chargingpilesdk.view.activity.base.ToolbarBaseActivity;

/**
 * @package com.solbelio.chargingpilesdk.view.activity
 * description: 二维码扫码界面
 */
public class ScanCodeActivity extends ToolbarBaseActivity implements ScanCodeView {


    CameraPreview cameraPreview;
    ScanView scanView;
    ImageView backButton;
    LinearLayout lightButton;
    LinearLayout inputCodeButton;
    TextView lightText;
    ImageView lightIcon;

    /**
     * Tracks only the flash label and icon; it starts false and flips on every tap.
     */
    private boolean lightOn = false;
    private ScanCodePresenter presenter;
    private QrConfig qrConfig;
    /**
     * Kept in a field so the asynchronous sid callback sends the code that started the request.
     */
    private String scannedCode;
    private SoundPool soundPool;
    /**
     * Used only for the delayed camera restart after an error.
     */
    private final Handler handler = new Handler();
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(final String data) {
            showLoadingDialog("请稍后..");
            if (qrConfig.isPlay_sound()) {
                // Relies on the beep loaded in initView being the pool's sample with id 1.
                soundPool.play(1, 1, 1, 1, 1, 1);//播放系统声音
            }
            scannedCode = data;
            SidManager.obtainSid(ScanCodeActivity.this, new SidManager.SidCallback() {
                @Override
                public void onSidResult(SidAndTokenResult result) {
                    // Sends the fetched sid and token with the scanned code; the last argument is
                    // the constant "1".
                    presenter.loadChargingInfo(result.getRspBody().getSid(), result.getRspBody().getToken(), scannedCode, "1");
                }
            });
        }
    };

    @Override
    protected void setContentLayout() {
        Bundle extras = getIntent().getExtras();
        // Read before setContentView because initView and the scan callback both use qrConfig; the
        // launch intent must carry extras holding this key.
        qrConfig = (QrConfig) extras.get("extra_this_config");
        setContentView(R.layout.activity_scan_code);
    }

    @Override
    protected void initEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flash is toggled only when a preview exists, but the label and icon below
                // flip in either case.
                if (cameraPreview != null) {
                    cameraPreview.setFlash();
                }
                LogUtils.e(lightOn);
                if (lightOn) {
                    lightText.setText(R.string.evsdk_open_light);
                    lightIcon.setImageResource(R.drawable.icon_light_close);
                    lightOn = false;
                } else {
                    lightText.setText(R.string.evsdk_close_light);
                    lightIcon.setImageResource(R.drawable.icon_light_open);
                    lightOn = true;
                }
            }
        });
        inputCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes so leaving manual entry does not return to this scanner.
                startActivity(new Intent(ScanCodeActivity.this, InputCodeActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        getToolbar().setVisibility(View.GONE);
        cameraPreview = (CameraPreview) findViewById(R.id.evsdk_cp);
        scanView = (ScanView) findViewById(R.id.evsdk_sv);
        backButton = (ImageView) findViewById(R.id.evsdk_iv_back);
        lightButton = (LinearLayout) findViewById(R.id.evsdk_ll_light);
        inputCodeButton = (LinearLayout) findViewById(R.id.evsdk_ll_input);
        lightText = (TextView) findViewById(R.id.evsdk_tv_light);
        lightIcon = (ImageView) findViewById(R.id.evsdk_iv_light);
        // Allows up to 10 simultaneous streams on the system audio stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.load(this, R.raw.beep, 1);
        // The overlay is configured from qrConfig, so setContentLayout must already have read it.
        scanView.setType(qrConfig.getScan_type());
        scanView.startScan();
        scanView.setCornerColor(qrConfig.getCORNER_COLOR());
        scanView.setLineSpeed(qrConfig.getLine_speed());
        scanView.setLineColor(qrConfig.getLINE_COLOR());
    }

    @Override
    protected void obtainData() {
        presenter = new ScanCodePresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cameraPreview != null) {
            // The callback is attached on each resume before the preview starts, so results keep
            // arriving after returning to this screen.
            cameraPreview.setScanCallback(scanCallback);
            cameraPreview.start();
        }
        scanView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing null removes every pending callback, including a delayed restart from
        // showDetailError, so the camera is not restarted while paused.
        handler.removeCallbacksAndMessages(null);
        if (cameraPreview != null) {
            cameraPreview.stop();
        }
        scanView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraPreview.stop();
        // Releasing the pool means the beep cannot be played after this.
        soundPool.release();
    }


    @Override
    public void showChargingDetail(ChargingInfoBean infoBean) {
        LogUtils.e(infoBean.toString());
        dismissLoadingDialog();
        Intent intent = new Intent(ScanCodeActivity.this, ChargingLoadingActivity.class);
        intent.putExtra("charging_info_bean", infoBean);
        startActivity(intent);
        // Finishes so going back from the charging screen does not return to the scanner.
        finish();
    }

    @Override
    public void showDetailError(String msg) {
        dismissLoadingDialog();
        ToastUtils.showToast(msg);
        // Scanning resumes 1000 ms after the error toast; onPause cancels this if the screen
        // leaves first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cameraPreview.start();
            }
        }, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
