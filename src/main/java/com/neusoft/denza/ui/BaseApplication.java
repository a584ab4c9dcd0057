/*
 * Application class that sets up process-wide state. onCreate records the singleton, the screen
 * size and a version number parsed from the version name, and initializes the utility and HTTP
 * helpers. initSDK is a separate method that starts location, MobileService and the third-party
 * SDKs. A static block registers default pull-to-refresh header and footer factories, and location
 * results arrive through the AMapListener callbacks into mLocation, mLongitude and mLatitude.
 */
package com.neusoft.denza.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.multidex.MultiDexApplication;

import com.amap.api.location.AMapLocation;
import com.daldavia.sid.Sid;
import com.solbelio.chargingpilesdk.util.InitUtil;
import com.igexin.sdk.PushManager;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.gps.AMapLocationManager;
import com.neusoft.denza.listener.AMapListener;
import com.neusoft.denza.listener.XActivityLifecycleManager;
import com.neusoft.denza.net.cachemanager.MobileService;
import com.neusoft.denza.net.cachemanager.RequestDataManager;
import com.neusoft.denza.service.PushIntentService;
import com.neusoft.denza.service.PushMessageReceiverService;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.SharedPreferencesUtil;
import com.neusoft.denza.utils.XLog;
import com.neusoft.denza.utils.http.BaseUtils;
import com.neusoft.denza.utils.http.HTTPNoCertificate;
import com.neusoft.denza.utils.http.HTTPUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;

public class BaseApplication extends MultiDexApplication implements AMapListener {

    /**
     * Set first thing in onCreate; getInstance returns null before that.
     */
    private static BaseApplication instance;
    public boolean withoutNet;
    public static int height;
    public static int width;
    public static int version;
    /** Installed version name, or "0" when it is empty or has non-digit parts. */
    public static String installedVersionName = "0";

    public static BaseApplication getInstance() {

        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            width = dm.widthPixels;
            height = dm.heightPixels;
            // One fifth of the screen width; for example, a screen 1080 px wide gives 216.
            ActionConst.width = width / 5;
        }

        // Application.onCreate runs before any activity, so these helpers receive the context
        // before the screens use them.
        SharedPreferencesUtil.init(this);
        BaseUtils.init(this);
        AppLanguageUtils.init(this);
        registerActivityLifecycleCallbacks(new XActivityLifecycleManager(this));
        // Both HTTP clients point at ActionConst.baseUrl; the first keeps SSL verification on and
        // debug logging off.
        HTTPUtils.init(ActionConst.baseUrl, this, getAssets()).setIsDeBug(false).setTAG("HTTP_TAG").isOffSSLVerify(false);
        HTTPNoCertificate.getInstance().init(ActionConst.baseUrl).setTAG("HTTPNoCertificate_TAG");
        XLog.setEnabled(true);
        RequestDataManager.setEnable(false);

        // Dots are stripped and the remainder must be all digits. 1.2.3 gives version 123 and
        // stores 1.2.3 as installedVersionName, and both 1.10 and 11.0 give 110. A name like
        // 1.2-beta sets version 0. A null name, or one too large for an int, throws; the exception
        // is only logged and both fields keep their previous values.
        try {
            String installed = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            String versionName = installed.replace(".","");
            if (!TextUtils.isEmpty(versionName) && TextUtils.isDigitsOnly(versionName)){
                version = Integer.parseInt(versionName);
                installedVersionName = installed;
            } else {
                version = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts location and MobileService, then initializes crash reporting and push with its two
     * service classes. It reports the privacy grant as accepted with empty callbacks and
     * initializes the remaining SDKs. onCreate does not call this method.
     */
    public void initSDK(){
        getLocation();
        startService();
        CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID", true);
        PushManager.getInstance().initialize(this, PushMessageReceiverService.class);
        PushManager.getInstance().registerPushIntentService(this, PushIntentService.class);
        MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {

            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
        InitUtil.getInstance().init(this);
        Sid.init(ActionConst.baseUrl, true,"jarTag");
    }

    public AMapLocation mLocation;
    public double mLongitude, mLatitude;

    static {
        // Runs when the class is loaded, so every SmartRefreshLayout created later gets these
        // default header and footer factories.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.white, android.R.color.black);
            ClassicsHeader header = new ClassicsHeader(context);
            return header;
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            //指定为经典Footer，默认是 BallPulseFooter
            ClassicsFooter footer = new ClassicsFooter(context).setDrawableSize(20);
            return footer;
        });
    }

    public void getLocation() {
        // Creates a new manager on each call; results come back to onLocationReturn or
        // onLocationFail on this object.
        AMapLocationManager manager = new AMapLocationManager(this,this);
        manager.Location();
    }

    private void startService(){//启动服务
        Intent intent = new Intent();
        intent.setClass(this, MobileService.class);
        // From API 26, startForegroundService is used, and the started service must then call
        // startForeground promptly or the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            startForegroundService(intent);
        }else {
            startService(intent);
        }
    }

    @Override
    public void onLocationReturn(AMapLocation location) {
        // A null location is ignored, so the fields keep the last good fix.
        if (location != null) {
            mLocation = location;
            mLongitude = location.getLongitude();
            mLatitude = location.getLatitude();
        }
    }

    @Override
    public void onLocationFail() {

    }


}
