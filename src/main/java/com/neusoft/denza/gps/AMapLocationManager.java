/*
 * Runs a one-shot location session through the AMap location SDK and reports to an AMapListener.
 * Location builds and starts a high-accuracy client polling every 4000 ms, then arms a 12000 ms
 * timeout by posting this object as a Runnable on a Handler. Each fix that arrives is stored and
 * forwarded; when the timeout fires the client is torn down, and onLocationFail is called only if
 * no fix was stored. A null fix cancels the timeout, tears down and reports failure at once.
 */
package com.neusoft.denza.gps;

import android.content.Context;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.neusoft.denza.listener.AMapListener;
import com.neusoft.denza.utils.XLog;

public class AMapLocationManager implements AMapLocationListener, Runnable {

    private Context context;

    private AMapListener gpsListener;

    //声明mlocationClient对象
    private AMapLocationClient mlocationClient;
    //声明mLocationOption对象
    private AMapLocationClientOption mLocationOption;
    //定位结果
    private AMapLocation aMapLocation;

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs this manager, and run executes on that thread.
     */
    private Handler handler = new Handler();

    public AMapLocationManager(Context context, AMapListener gpsListener) {
        this.context = context;
        this.gpsListener = gpsListener;

    }

    public void Location() {
        // The client is built only when none exists. A repeat call keeps the running client but
        // replaces the pending timeout.
        if (mlocationClient == null) {
            //初始化定位
            mlocationClient = new AMapLocationClient(context);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mlocationClient.setLocationListener(this);
            //设置定位模式为Hight_Accuracy高精度为Battery_Saving低功耗.
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔
            mLocationOption.setInterval(4000);
            //给定位客户端对象设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位
            mlocationClient.startLocation();
        }
        handler.removeCallbacks(this);
        // After 12000 ms, three polling intervals of 4000 ms, run ends the session whatever has
        // arrived by then.
        handler.postDelayed(this, 12000);
    }

    //停止定位
    private void stopLocation() {
        //停止定位
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            //销毁定位客户端。
            mlocationClient.onDestroy();
        }
        // Nulling the client lets the next Location call build a fresh one; clearing aMapLocation
        // makes the next timeout judge only fixes from that new session.
        mlocationClient = null;
        //定位结果
        aMapLocation = null;
    }

    //定位监听
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        XLog.i("amap", "onLocationChanged");
        if (aMapLocation != null) {
            this.aMapLocation = aMapLocation;
            // Every non-null fix is forwarded, so the listener may get several calls before the
            // timeout stops the client.
            gpsListener.onLocationReturn(aMapLocation);
        } else {
            //定位失败
            handler.removeCallbacks(this);
            // The timeout was removed just above so it cannot run later and report a second
            // failure for this session.
            stopLocation();
            gpsListener.onLocationFail();
        }
    }

    @Override
    public void run() {
        // A null stored location means no fix arrived within the 12000 ms window; the client is
        // stopped on both branches so polling ends.
        if (aMapLocation == null) {
            //定位失败
            stopLocation();
            gpsListener.onLocationFail();
        } else {
            //定位成功
            stopLocation();
        }
    }
}
