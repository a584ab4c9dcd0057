package com.solbelio.chargingpilesdk.other.scan.other;

import android.app.Activity;
import android.content.Intent;

import com.solbelio.chargingpilesdk.view.activity.ScanCodeActivity;

/**
 * 扫码入口：init 设置，startScan 打开扫码页；解出的码经 OnScanResultCallback 交回发起扫码的页面
 */
public class QrManager {

    private static QrManager instance;
    private QrConfig options;
    private OnScanResultCallback resultCallback;

    public static synchronized QrManager getInstance() {
        if (instance == null) {
            instance = new QrManager();
        }
        return instance;
    }

    public QrManager init(QrConfig options) {
        this.options = options;
        return this;
    }

    /**
     * 打开扫码页，设置随 extra_this_config 交过去；未 init 时用默认设置
     */
    public void startScan(Activity activity, OnScanResultCallback callback) {
        if (options == null) {
            options = new QrConfig.Builder().create();
        }
        resultCallback = callback;
        Intent intent = new Intent(activity, ScanCodeActivity.class);
        intent.putExtra("extra_this_config", options);
        activity.startActivity(intent);
    }

    /** 发起本次扫码的页面的回调，未扫过码时为 null */
    public OnScanResultCallback getResultCallback() {
        return resultCallback;
    }

    public interface OnScanResultCallback {
        void onScanSuccess(String result);
    }
}
