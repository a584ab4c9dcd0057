/*
 * Process-wide singleton that opens ScanCodeActivity with a QrConfig extra and holds the caller's
 * result callback until the scan screen asks for it. startScan stores the callback and registers a
 * lifecycle watcher on the launching activity. When that activity is destroyed, the watcher drops
 * the callback, so getResultCallback returns null rather than a callback into a destroyed screen.
 * Only one callback and one watcher exist at a time, and each new startScan replaces both.
 */
package com.solbelio.chargingpilesdk.other.scan.other;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.solbelio.chargingpilesdk.view.activity.ScanCodeActivity;

/**
 * 扫码入口：init 设置，startScan 打开扫码页；解出的码经 OnScanResultCallback 交回发起扫码的页面
 */
public class QrManager {

    private static QrManager instance;
    private QrConfig options;
    private OnScanResultCallback resultCallback;
    private Application.ActivityLifecycleCallbacks ownerWatcher;

    public static synchronized QrManager getInstance() {
        if (instance == null) {
            instance = new QrManager();
        }
        return instance;
    }

    /**
     * The config stays in effect for later scans until init is called again; passing null makes
     * the next startScan fall back to defaults.
     */
    public QrManager init(QrConfig options) {
        this.options = options;
        return this;
    }

    /**
     * 打开扫码页，设置随 extra_this_config 交过去；未 init 时用默认设置
     */
    public void startScan(Activity activity, OnScanResultCallback callback) {
        if (options == null) {
            // The default config is stored in options, so later scans keep using it until init
            // replaces it.
            options = new QrConfig.Builder().create();
        }
        resultCallback = callback;
        watchOwner(activity);
        Intent intent = new Intent(activity, ScanCodeActivity.class);
        intent.putExtra("extra_this_config", options);
        activity.startActivity(intent);
    }

    private void watchOwner(final Activity owner) {
        final Application app = owner.getApplication();
        // Removes the previous scan's watcher; otherwise the destruction of an earlier owner would
        // clear the new callback.
        if (ownerWatcher != null) {
            app.unregisterActivityLifecycleCallbacks(ownerWatcher);
        }
        ownerWatcher = new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) {
                if (a == owner) {
                    resultCallback = null;
                    app.unregisterActivityLifecycleCallbacks(this);
                    // Clears the field only if no newer watcher has taken its place.
                    if (ownerWatcher == this) {
                        ownerWatcher = null;
                    }
                }
            }
        };
        app.registerActivityLifecycleCallbacks(ownerWatcher);
    }

    /** 发起本次扫码的页面的回调，未扫过码或该页面已销毁时为 null */
    public OnScanResultCallback getResultCallback() {
        return resultCallback;
    }

    public interface OnScanResultCallback {
        void onScanSuccess(String result);
    }
}
