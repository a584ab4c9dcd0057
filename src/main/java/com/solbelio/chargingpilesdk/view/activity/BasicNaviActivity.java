/*
 * Runs turn-by-turn driving navigation between two points passed as string extras. initView parses
 * the coordinates and sets up the AMapNaviView, and obtainData registers this page with the shared
 * AMapNavi instance. After that the library drives the flow: onInitNaviSuccess calculates the
 * route, onCalculateRouteSuccess starts GPS navigation, and cancelling closes the page. The
 * activity's lifecycle calls are forwarded to the view, and onDestroy releases the navigator.
 */
package com.solbelio.chargingpilesdk.view.activity;

import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.view.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生导航页面（ZhanUtils.startNaviActivity 打开）：从起点到终点算路后开始导航
 */
public class BasicNaviActivity extends BaseActivity implements AMapNaviViewListener, AMapNaviListener {

    /**
     * The map view that draws the navigation. It only works correctly with each lifecycle call
     * forwarded, as done below.
     */
    private AMapNaviView naviView;
    /**
     * The shared navigator from AMapNavi.getInstance. It is set in obtainData and used by the
     * route callbacks and by onDestroy.
     */
    private AMapNavi aMapNavi;
    //起点、终点（ZhanUtils 以字符串放入）
    private List<NaviLatLng> startList = new ArrayList<>();
    /**
     * calculateDriveRoute takes lists of points; here each list holds the single point added in
     * initView.
     */
    private List<NaviLatLng> endList = new ArrayList<>();

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_basic_navi);
    }

    @Override
    protected void initView() {
        // Each extra must hold decimal text. A missing extra makes parseDouble throw a
        // NullPointerException, so the page fails to open.
        startList.add(new NaviLatLng(Double.parseDouble(getIntent().getStringExtra("start_lat")),
                Double.parseDouble(getIntent().getStringExtra("start_lon"))));
        endList.add(new NaviLatLng(Double.parseDouble(getIntent().getStringExtra("end_lat")),
                Double.parseDouble(getIntent().getStringExtra("end_lon"))));
        naviView = (AMapNaviView) findViewById(R.id.evsdk_navi_view);
        // The view gets onCreate before any other lifecycle call, with the saved state taken from
        // BaseActivity's getSavedInstanceState.
        naviView.onCreate(getSavedInstanceState());
        // Registering this page as the view listener lets onNaviCancel and onNaviBackClick reach
        // it.
        naviView.setAMapNaviViewListener(this);
    }

    @Override
    protected void obtainData() {
        // The application context keeps the shared navigator from being tied to this activity.
        aMapNavi = AMapNavi.getInstance(getApplicationContext());
        // 初始化成功后算路，算路成功后开始导航（onInitNaviSuccess → onCalculateRouteSuccess）
        aMapNavi.addAMapNaviListener(this);
    }

    @Override
    protected void initEvent() {
    }

    /**
     * Passing null for waypoints asks for a direct route; strategyConvert turns its five false
     * flags into the strategy code.
     */
    @Override
    public void onInitNaviSuccess() {
        //驾车算路
        aMapNavi.calculateDriveRoute(startList, endList, null, aMapNavi.strategyConvert(false, false, false, false, false));
    }

    /**
     * Navigation starts after any successful calculation, whatever route ids came back.
     */
    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
        // GPSNaviMode follows the real device position rather than a simulated drive.
        aMapNavi.startNavi(AMapNavi.GPSNaviMode);
    }

    @Override
    public void onNaviCancel() {
        //退出导航即关闭本页
        finish();
    }

    @Override
    public boolean onNaviBackClick() {
        // Returning false leaves the back click to the navigation view's own handling.
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded after super so the view writes its state into the same bundle.
        naviView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause below mirrors this step, so the view pauses and resumes its work together with
        // the page.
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
        // The view is torn down first, then the shared navigator it displays is released.
        naviView.onDestroy();
        //释放导航
        aMapNavi.destroy();
    }

    // 以下回调本页不处理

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

    @Override
    public void onNaviViewLoaded() {
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onGetNavigationText(int type, String text) {
    }

    @Override
    public void onGetNavigationText(String text) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    /**
     * Arriving does not close the page; only onNaviCancel calls finish.
     */
    @Override
    public void onArriveDestination() {
    }

    /**
     * A failed calculation means startNavi is never called, and the page stays open until the user
     * leaves it.
     */
    @Override
    public void onCalculateRouteFailure(int errorCode) {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onArrivedWayPoint(int wayId) {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] cameraInfos) {
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] serviceAreaInfos) {
    }

    @Override
    public void showCross(AMapNaviCross cross) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showModeCross(AMapModelCross modelCross) {
    }

    @Override
    public void hideModeCross() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
    }

    @Override
    public void hideLaneInfo() {
    }

    /**
     * AMapNaviListener requires all three overloads, and none of them uses its data.
     */
    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo trafficFacilityInfo) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] trafficFacilityInfos) {
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {
    }

    @Override
    public void notifyParallelRoad(int parallelRoadType) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat stat) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {
    }

    @Override
    public void onPlayRing(int type) {
    }
}
