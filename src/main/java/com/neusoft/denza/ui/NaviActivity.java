package com.neusoft.denza.ui;

import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.neusoft.denza.R;

/**
 * 高德地图导航页面
 */
public class NaviActivity extends BaseActivity implements AMapNaviViewListener{

    private AMapNaviView navimap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi);

        navimap=(AMapNaviView)findViewById(R.id.navimap);
        // The navi view must get each activity lifecycle call, from onCreate through
        // onSaveInstanceState, onResume, onPause and onDestroy.
        navimap.onCreate(savedInstanceState);
        navimap.setAMapNaviViewListener(this);
        AMapNavi.getInstance(this).setEmulatorNaviSpeed(100);
        // Navigation starts only here, in onCreate, and onPause stops it, so coming back from the
        // background does not restart it.
        AMapNavi.getInstance(this).startNavi(AMapNavi.GPSNaviMode);
    }

    @Override
    public void onLockMap(boolean b) {

    }

    @Override
    public void onNaviViewLoaded() {

    }

    @Override
    public void onNaviCancel() {
        // Cancelling navigation closes this page.
        finish();

    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onNaviMapMode(int i) {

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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        navimap.onSaveInstanceState(outState);

    }

    @Override
    public void onResume() {
        super.onResume();
        navimap.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        navimap.onPause();
        AMapNavi.getInstance(this).stopNavi();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        navimap.onDestroy();

    }

    @Override
    public void onNaviSetting() {

    }
}
