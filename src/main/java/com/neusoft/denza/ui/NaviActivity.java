/*
 * Runs full-screen AMap driving navigation from one start point to one end point, both read from
 * the launching Intent. onCreate wires the navi view and registers this activity as the AMapNavi
 * listener. onInitNaviSuccess then calculates a drive route, and onCalculateRouteSuccess starts
 * GPS navigation and sets routeReady. onPause stops navigation, onResume restarts it only while
 * routeReady holds, and onArriveDestination clears that flag. onDestroy tears down the view and
 * the AMapNavi instance, and a cancel from the view finishes the activity.
 */
package com.neusoft.denza.ui;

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
import com.neusoft.denza.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图导航页面
 */
public class NaviActivity extends BaseActivity implements AMapNaviViewListener, AMapNaviListener {

    private AMapNaviView navimap;
    //起点、终点（NavUtils 放入的坐标）
    private final List<NaviLatLng> startList = new ArrayList<>();
    private final List<NaviLatLng> endList = new ArrayList<>();
    //算路成功后为 true，到达后为 false；回到前台时据此重新开始导航
    private boolean routeReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi);

        // 键与 NavUtils.clickNavBtn 放入的一致
        startList.add(new NaviLatLng(getIntent().getDoubleExtra("com.neusoft.gellyapp.ui.position.NavActivity.startLat", 0),
                getIntent().getDoubleExtra("com.neusoft.gellyapp.ui.position.NavActivity.startlng", 0)));
        // Absent extras default to 0, so a missing coordinate becomes latitude 0, longitude 0
        // instead of an error.
        endList.add(new NaviLatLng(getIntent().getDoubleExtra("com.neusoft.gellyapp.ui.position.NavActivity.endLat", 0),
                getIntent().getDoubleExtra("com.neusoft.gellyapp.ui.position.NavActivity.endlng", 0)));

        navimap=(AMapNaviView)findViewById(R.id.navimap);
        // AMapNaviView must receive the activity lifecycle. This call is matched by the onResume,
        // onPause, onSaveInstanceState and onDestroy forwards below.
        navimap.onCreate(savedInstanceState);
        navimap.setAMapNaviViewListener(this);
        AMapNavi.getInstance(this).setEmulatorNaviSpeed(100);
        // 导航初始化成功后算路，算路成功后才开始导航（onInitNaviSuccess → onCalculateRouteSuccess）
        AMapNavi.getInstance(this).addAMapNaviListener(this);
    }

    @Override
    public void onInitNaviSuccess() {
        //驾车算路
        AMapNavi aMapNavi = AMapNavi.getInstance(this);
        // The null waypoint list makes the route go straight from the single start entry to the
        // single end entry. All five strategyConvert flags are false.
        aMapNavi.calculateDriveRoute(startList, endList, null, aMapNavi.strategyConvert(false, false, false, false, false));
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
        // Navigation starts here once the route is calculated; onPause stops it and onResume
        // starts it again.
        routeReady = true;
        AMapNavi.getInstance(this).startNavi(AMapNavi.GPSNaviMode);
    }

    @Override
    public void onLockMap(boolean b) {

    }

    @Override
    public void onNaviViewLoaded() {

    }

    /**
     * Finishing leads to onDestroy, which releases the navigation instance.
     */
    @Override
    public void onNaviCancel() {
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

    /**
     * Saves the map view's state into the same bundle that onCreate later passes to
     * navimap.onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        navimap.onSaveInstanceState(outState);

    }

    /**
     * For example, pausing mid-route stops navigation, and resuming with routeReady still true
     * starts it again. Before a route exists or after arrival the flag is false, so nothing
     * starts.
     */
    @Override
    public void onResume() {
        super.onResume();
        navimap.onResume();
        if (routeReady) {
            AMapNavi.getInstance(this).startNavi(AMapNavi.GPSNaviMode);
        }
    }
    /**
     * Stops navigation each time the activity pauses, which pairs with the conditional restart in
     * onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        navimap.onPause();
        AMapNavi.getInstance(this).stopNavi();

    }

    /**
     * The navi instance is destroyed after the view, which ends both for this activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        navimap.onDestroy();
        //释放导航，去掉本页的监听
        AMapNavi.getInstance(this).destroy();

    }

    @Override
    public void onNaviSetting() {

    }

    // 以下导航回调本页不处理

    @Override
    public void onInitNaviFailure() {
    }

    /**
     * Navigation state is tracked only through routeReady, which onCalculateRouteSuccess sets, not
     * here.
     */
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
     * Clearing the flag keeps onResume from restarting navigation to a destination already
     * reached.
     */
    @Override
    public void onArriveDestination() {
        routeReady = false;
    }

    /**
     * This leaves routeReady false, so onResume never starts navigation and no retry is made.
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

    /**
     * Turn-by-turn updates are not read by this activity.
     */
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

    /**
     * The ring type is ignored, and no sound handling happens in this class.
     */
    @Override
    public void onPlayRing(int type) {
    }
}
