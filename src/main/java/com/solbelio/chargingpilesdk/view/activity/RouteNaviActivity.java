/*
 * Runs turn-by-turn navigation in an AMapNaviView along the route held by the shared AMapNavi
 * instance. The "gps" intent extra chooses real GPS navigation; otherwise navigation is simulated.
 * Navigation starts only when the view reports through onNaviViewLoaded that it is ready.
 * Cancelling from the view closes the screen, each activity lifecycle step is forwarded to the
 * view, and leaving the screen stops navigation.
 */
package com.solbelio.chargingpilesdk.view.activity;

import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.view.activity.base.BaseActivity;

/**
 * 路径规划后的导航页面（RouteShowActivity 打开）：沿规划页已选中的路线导航，不再算路
 */
public class RouteNaviActivity extends BaseActivity implements AMapNaviViewListener {

    private AMapNaviView naviView;
    private AMapNavi aMapNavi;
    //true 真实导航，否则模拟导航
    private boolean isGps;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_route_navi);
    }

    @Override
    protected void initView() {
        // If the extra is missing, this is false, so a caller that passes nothing gets simulated
        // navigation.
        isGps = getIntent().getBooleanExtra("gps", false);
        naviView = (AMapNaviView) findViewById(R.id.evsdk_navi_view);
        // The navi view needs the saved state here, and it needs each later lifecycle call
        // forwarded to it, which the overrides below do.
        naviView.onCreate(getSavedInstanceState());
        naviView.setAMapNaviViewListener(this);
    }

    @Override
    protected void obtainData() {
        // This is the application-wide instance, and startNavi and stopNavi act on whatever route
        // it currently holds.
        aMapNavi = AMapNavi.getInstance(getApplicationContext());
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void onNaviViewLoaded() {
        // 路线已在规划页算好并选中，导航视图加载后直接开始（2 为模拟导航）
        aMapNavi.startNavi(isGps ? AMapNavi.GPSNaviMode : 2);
    }

    @Override
    public void onNaviCancel() {
        // Finishing the screen leads to onDestroy, which is where navigation is stopped.
        finish();
    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        naviView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        naviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        naviView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        naviView.onDestroy();
        // 只停止导航，算好的路线留给规划页
        aMapNavi.stopNavi();
    }

    @Override
    public void onNaviSetting() {
    }

    @Override
    public void onNaviMapMode(int mode) {
    }

    @Override
    public void onNaviTurnClick() {
    }

    @Override
    public void onNextRoadClick() {
    }

    @Override
    public void onScanViewButtonClick() {
    }

    @Override
    public void onLockMap(boolean locked) {
    }
}
