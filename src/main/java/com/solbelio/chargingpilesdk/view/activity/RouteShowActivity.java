/*
 * Plans driving routes between two points and shows charging stations along them, so the user can
 * pick up to three of them as waypoints before starting navigation. Control starts when the map
 * loads and location updates are switched on. onMyLocationChange then resolves the start and end
 * points from the launching intent, prepares the AMapNavi manager and requests a route
 * calculation. onCalculateRouteSuccess draws one overlay per route, fills up to three route panels
 * and asks StationPresenter for stations along the first route; showZhanMarkers draws the answer
 * and caches it per route index. Info windows add or remove waypoints, which triggers a
 * recalculation, and marker titles carry shared state: "0" is a plain station and "1" to "3" are
 * the first to third waypoint.
 */
package com.solbelio.chargingpilesdk.view.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviException;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.blankj.utilcode.util.ImageUtils;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.app.MyApplication;
import com.solbelio.chargingpilesdk.mvp.view.ZhanMarkerView;
import com.solbelio.chargingpilesdk.model.entity.bean.RouteData;
import com.solbelio.chargingpilesdk.model.entity.bean.StrategyBean;
import com.solbelio.chargingpilesdk.model.entity.bean.Zhan;
import com.solbelio.chargingpilesdk.model.entity.table.zhan_list;
import com.solbelio.chargingpilesdk.presenter.StationPresenter;
import com.solbelio.chargingpilesdk.util.FormatUtil;
import com.solbelio.chargingpilesdk.util.GeoUtil;
import com.solbelio.chargingpilesdk.util.SdkPrefs;
import com.solbelio.chargingpilesdk.util.ToastUtils;
import com.solbelio.chargingpilesdk.view.activity.base.ToolbarBaseActivity;
import com.solbelio.chargingpilesdk.widget.RoutePlanGuideDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the listener for map load, location, marker click, map click, info window and camera
 * events, and as the navigation listener; among the navigation callbacks, only
 * onCalculateRouteSuccess has a body.
 */
public class RouteShowActivity extends ToolbarBaseActivity implements ZhanMarkerView, AMap.OnMapLoadedListener, AMap.OnMyLocationChangeListener, AMapNaviListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener, AMap.InfoWindowAdapter, AMap.OnCameraChangeListener {
    //地图
    private AMap aMap;
    private UiSettings uiSettings;
    //定位
    private MyLocationStyle myLocationStyle;
    private LatLng myLocation;
    //算路
    private AMapNavi naviManager;
    private NaviLatLng startPoint;//起点
    private NaviLatLng endPoint;//终点
    /**
     * Strategy code passed to calculateDriveRoute; it starts at 0 and keeps its last value when
     * strategyConvert throws.
     */
    private int strategyCode = 0;
    /**
     * Each list holds a single start or end point, rebuilt by initNavi, because
     * calculateDriveRoute takes lists.
     */
    private List<NaviLatLng> startPoints = new ArrayList<NaviLatLng>();
    private List<NaviLatLng> endPoints = new ArrayList<NaviLatLng>();
    /**
     * Stations added as waypoints, in the order they were added; the info window refuses a fourth.
     * The index of a waypoint picks its marker title and icon in addStationMarkers.
     */
    private List<NaviLatLng> wayPoints = new ArrayList<NaviLatLng>();
    /**
     * Drawn route overlays keyed by navigation route id, so a panel can look up its overlay from
     * the id stored in its tag.
     */
    private SparseArray<RouteOverLay> routeOverlays = new SparseArray<RouteOverLay>();
    private StrategyBean routeStrategy;//算路策略
    /**
     * Stays -1 until a panel is selected, and startNavigation does nothing while it is -1.
     */
    private int selectedRouteId = -1;//选中的路线id
    /**
     * Route ids from the last successful calculation, null before the first one. Index 0, 1 and 2
     * correspond to the first, second and third route panel.
     */
    private int[] routeIds;
    //标记
    private List<Marker> markers = new ArrayList<>();
    private StationPresenter markerPresenter;
    /**
     * Station caches for route index 0, 1 and 2. A panel click reuses a non-empty cache instead of
     * asking the presenter again, and refreshRoute empties all three.
     */
    private List<zhan_list> routeOneStations = new ArrayList<>();
    private List<zhan_list> routeTwoStations = new ArrayList<>();
    private List<zhan_list> routeThreeStations = new ArrayList<>();
    /**
     * Set to false by a marker click so that the camera move that follows does not reset the
     * marker just enlarged; the next onCameraChangeFinish sets it back to true.
     */
    private boolean handleCameraChange = true;
    /**
     * Marker whose icon was last enlarged; the reference is kept after a reset, so a later reset
     * just reapplies the normal icon.
     */
    private Marker selectedMarker;
    //控件
    View guideView;
    MapView mapView;
    TextView sureText;
    private LinearLayout routeOneLayout, routeTwoLayout, routeThreeLayout;
    private View routeOneView, routeTwoView, routeThreeView;
    private TextView routeOneStrategy, routeTwoStrategy, routeThreeStrategy;
    private TextView routeOneTime, routeTwoTime, routeThreeTime;
    private TextView routeOneDistance, routeTwoDistance, routeThreeDistance;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_route_show);
    }

    /**
     * Looks up the three route panels, each with a selection bar and strategy, time and distance
     * texts, creates the presenter and sets up the map last.
     */
    @Override
    protected void initView() {
        guideView = findViewById(R.id.evsdk_view_guide);
        mapView = findViewById(R.id.evsdk_map_view);
        sureText = findViewById(R.id.evsdk_tv_sure);
        markerPresenter = new StationPresenter(this, this);
        setCenterTitle("路径规划");
        routeOneLayout = findViewById(R.id.route_line_one);
        routeTwoLayout = findViewById(R.id.route_line_two);
        routeThreeLayout = findViewById(R.id.route_line_three);
        routeOneView = findViewById(R.id.route_line_one_view);
        routeTwoView = findViewById(R.id.route_line_two_view);
        routeThreeView = findViewById(R.id.route_line_three_view);
        routeOneStrategy = findViewById(R.id.route_line_one_strategy);
        routeTwoStrategy = findViewById(R.id.route_line_two_strategy);
        routeThreeStrategy = findViewById(R.id.route_line_three_strategy);
        routeOneTime = findViewById(R.id.route_line_one_time);
        routeTwoTime = findViewById(R.id.route_line_two_time);
        routeThreeTime = findViewById(R.id.route_line_three_time);
        routeOneDistance = findViewById(R.id.route_line_one_distance);
        routeTwoDistance = findViewById(R.id.route_line_two_distance);
        routeThreeDistance = findViewById(R.id.route_line_three_distance);
        initMap();
    }

    /**
     * Each route panel shows its cached stations or, when its cache is empty, requests them, then
     * highlights itself. For example, a click on the second panel with nothing cached calls
     * requestStations(1), which loads stations along routeIds[1].
     */
    @Override
    protected void initEvent() {
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRouteDialog();
            }
        });
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNavigation();
            }
        });
        routeOneLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (routeOneStations.size() > 0) {
                    clearMarkers();
                    addStationMarkers(routeOneStations);
                } else {
                    requestStations(0);
                }
                // Selection happens right away and does not wait for the stations to finish
                // loading.
                selectRoutes(true, false, false);
            }
        });
        routeTwoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (routeTwoStations.size() > 0) {
                    clearMarkers();
                    addStationMarkers(routeTwoStations);
                } else {
                    requestStations(1);
                }
                selectRoutes(false, true, false);
            }
        });
        routeThreeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (routeThreeStations.size() > 0) {
                    clearMarkers();
                    addStationMarkers(routeThreeStations);
                } else {
                    requestStations(2);
                }
                selectRoutes(false, false, true);
            }
        });
    }

    /**
     * Presenter callback with the stations for route index type. The same list is drawn as markers
     * and then appended to that route's cache.
     */
    @Override
    public void showZhanMarkers(List<zhan_list> zhan_lists, int type) {
        addStationMarkers(zhan_lists);
        dismissLoadingDialog();
        cacheStations(zhan_lists, type);
    }

    /**
     * Fills an info window view with station details and wires its two buttons. The distance shown
     * is the straight-line distance from the route start point, so startPoint must already have
     * been set by a location update.
     */
    @Override
    public void onZhanMarkerClick(View convertView, Zhan zhaninfo, Marker marker) {
        TextView fast = convertView.findViewById(R.id.evsdk_tv_info_fast);
        fast.setText(zhaninfo.getFast_num());
        TextView slow = convertView.findViewById(R.id.evsdk_tv_info_slow);
        slow.setText(zhaninfo.getSlow_num());
        TextView supplier = convertView.findViewById(R.id.evsdk_tv_info_supplier);
        supplier.setText(zhaninfo.getSupplier());
        TextView distance = convertView.findViewById(R.id.evsdk_tv_info_distance);
        float zhandistance = AMapUtils.calculateLineDistance(new LatLng(startPoint.getLatitude(), startPoint.getLongitude()), marker.getPosition());
        distance.setText(GeoUtil.formatDistance(zhandistance));
        TextView name = convertView.findViewById(R.id.evsdk_tv_info_name);
        name.setText(zhaninfo.getZhan_name());
        ImageView imageView = convertView.findViewById(R.id.evsdk_iv_deal_waypoint);
        // A title other than "0" means the station is already a waypoint, so the button shows the
        // delete icon instead.
        if (!marker.getTitle().equals("0")) {
            imageView.setImageResource(R.drawable.evsdk_icon_delete_waypoint);
        }
        RelativeLayout routeAdd = convertView.findViewById(R.id.evsdk_rl_routeadd);
        routeAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same title decides the action: "0" adds the station as a waypoint, any other
                // title removes it.
                if (marker.getTitle().equals("0")) {
                    // Caps the list at three, matching the three titles and icons that
                    // addStationMarkers can hand out.
                    if (wayPoints.size() == 3) {
                        ToastUtils.showToast("最多只能添加三个途经点");
                    } else {
                        wayPoints.add(new NaviLatLng(marker.getPosition().latitude, marker.getPosition().longitude));
                        // With a waypoint present, the confirm button is enabled and the guide
                        // entry is hidden. refreshRoute then drops markers and caches and
                        // recalculates with the new list.
                        sureText.setEnabled(true);
                        guideView.setVisibility(View.GONE);
                        refreshRoute();
                    }
                } else {
                    // Removes the entry equal to a NaviLatLng built from the marker position;
                    // emptying the list disables the confirm button and shows the guide entry
                    // again.
                    wayPoints.remove(new NaviLatLng(marker.getPosition().latitude, marker.getPosition().longitude));
                    if (wayPoints.size() == 0) {
                        sureText.setEnabled(false);
                        guideView.setVisibility(View.VISIBLE);
                    }
                    refreshRoute();
                }
            }
        });
        LinearLayout click = convertView.findViewById(R.id.evsdk_rl_infowindow);
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the body of the window opens the detail screen for this station id.
                Intent intent = new Intent(RouteShowActivity.this, ZhanDetailsActivity.class);
                intent.putExtra("zhan_id", zhaninfo.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Reads the station that addStationMarkers stored in the marker's Bundle, inflates a fresh
     * window view and hands it, with the station id and the marker, to the presenter.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        Bundle zhanBundle = (Bundle) marker.getObject();
        zhan_list zhan_list = (zhan_list) zhanBundle.getSerializable("zhan_info");
        View convertView = getLayoutInflater().inflate(R.layout.evsdk_layout_infowindow, null);
        markerPresenter.showStationInfo(String.valueOf(zhan_list.getId()), "examplecar_1.0", convertView, marker);
        // Blocks the calling thread for 300 ms before the view is returned; an interrupt only
        // prints the stack trace and returns the view early.
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    protected void obtainData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows the route guide dialog when MyApplication reports a first route plan, then saves
     * is_first_plan_route as false; the map view is resumed on every call.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MyApplication.isFirstPlanRoute()) {
            showRouteDialog();
            MyApplication.saveBoolean("is_first_plan_route", false);
        }
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view saves its own state into the same bundle.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * The navigation manager exists only if a location update reached initNavi, hence the null
     * check; the presenter is detached from this view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (naviManager != null) {
            naviManager.destroy();
        }
        if (markerPresenter != null) {
            markerPresenter.detachView();
        }
    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    /**
     * Rebuilds the screen for a fresh result: old overlays are removed, stations are requested for
     * the first route, an overlay is added for each id that has a path, and the panels are filled
     * from those overlays.
     */
    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
        this.routeIds = routeIds;
        //计算成功后重置线路
        clearRouteOverlays();
        HashMap<Integer, AMapNaviPath> paths = naviManager.getNaviPaths();
        // Reads the routeIds field stored just above, so loading starts for routeIds[0] before any
        // overlay is drawn.
        requestStations(0);
        for (int i = 0; i < routeIds.length; i++) {
            //选择绘制的路线
            AMapNaviPath aMapNaviPath = paths.get(routeIds[i]);
            // An id without a path gets no overlay, and the panel methods look overlays up by id.
            if (aMapNaviPath != null) {
                addRouteOverlay(routeIds[i], aMapNaviPath);
            }
        }
        showRoutes(paths, routeIds);
    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int wayID) {

    }

    @Override
    public void onCameraChange(CameraPosition arg0) {
    }

    /**
     * After a pan or zoom, the enlarged marker gets its normal icon back and its window closes.
     * The single move caused by a marker click is skipped because onMarkerClick cleared the flag.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition arg0) {
        if (handleCameraChange) {
            if (selectedMarker != null) {
                resetMarkerIcon(selectedMarker);
                if (selectedMarker.isInfoWindowShown()) {
                    selectedMarker.hideInfoWindow();
                }
            }
        } else {
            handleCameraChange = true;
        }
    }

    /**
     * A tap on empty map closes an open window and restores the marker icon; a marker whose window
     * is already closed is left as it is.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        if (selectedMarker != null) {
            if (selectedMarker.isInfoWindowShown()) {
                selectedMarker.hideInfoWindow();
                resetMarkerIcon(selectedMarker);
            }
        }
    }

    /**
     * Turning on my-location here starts location updates, and with them the route calculation in
     * onMyLocationChange.
     */
    @Override
    public void onMapLoaded() {
        if (aMap != null) {
            //修改缩放级别
            aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
            //显示定位小蓝点
            aMap.setMyLocationEnabled(true);
            //设置定位监听器
            aMap.setOnMyLocationChangeListener(this);
        }
    }

    /**
     * Restores the previously selected marker, then swaps in the large icon matching the title:
     * "0" for a plain station and "1" to "3" for the first to third waypoint.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        handleCameraChange = false;
        if (selectedMarker != null) {
            resetMarkerIcon(selectedMarker);
        }
        if (marker.getTitle().equals("0")) {
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.evsdk_icon_marker_big));
        } else if (marker.getTitle().equals("1")) {
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.evsdk_icon_route_one_big));
        } else if (marker.getTitle().equals("2")) {
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.evsdk_icon_route_two_big));
        } else if (marker.getTitle().equals("3")) {
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.evsdk_icon_route_three_big));
        }
        selectedMarker = marker;
        // Returning false leaves the map's default click handling in place, which shows this
        // marker's info window.
        return false;
    }

    /**
     * Every location update recenters the map at zoom 14, rebuilds the start and end points,
     * reruns initNavi and requests a new calculation, so a fresh route result follows each fix.
     */
    @Override
    public void onMyLocationChange(Location location) {
        if (aMap != null) {
            myLocation = new LatLng(location.getLatitude(), location.getLongitude());
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(myLocation, 14f);
            aMap.moveCamera(cameraUpdate);
            initRoutePoints(myLocation);
            initNavi();
            calculateRoute();
        }
    }

    /**
     * Uses mapView, so it must run after the view is bound. Load, marker, click, info window and
     * camera listeners all point at this activity, and traffic display follows the saved SDK
     * preference.
     */
    private void initMap() {
        mapView.onCreate(getSavedInstanceState());
        aMap = mapView.getMap();
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        initMyLocationStyle();
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);//设置默认缩放按钮是否显示
        uiSettings.setScaleControlsEnabled(true);//设置默认比例尺是否显示
        uiSettings.setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
        uiSettings.setRotateGesturesEnabled(false);//设置地图默认旋转手势是否可用
        uiSettings.setTiltGesturesEnabled(false);//设置地图默认的倾斜手势是否可用
        uiSettings.setScrollGesturesEnabled(true);//设置地图默认的滑动手势是否可用
        uiSettings.setLogoPosition(0);
        aMap.setTrafficEnabled(SdkPrefs.getInstance().isTrafficMode());
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnCameraChangeListener(this);
    }

    /**
     * Reads the four strategy flags from MyApplication into a StrategyBean and resets the
     * single-entry start and end lists. The manager is fetched and this listener registered only
     * when naviManager is still null, so repeated location updates register it once.
     */
    private void initNavi() {
        routeStrategy = new StrategyBean(MyApplication.isCongestionStrategy(), MyApplication.isCostStrategy(), MyApplication.isAvoidHighspeedStrategy(), MyApplication.isHighspeedStrategy());
        startPoints.clear();
        endPoints.clear();
        startPoints.add(startPoint);
        endPoints.add(endPoint);
        if (naviManager == null) {
            naviManager = AMapNavi.getInstance(getApplicationContext());
            naviManager.addAMapNaviListener(this);
        }
    }

    /**
     * Used after the waypoints change: markers and all three caches belong to the old routes, so
     * both are dropped before recalculating.
     */
    private void refreshRoute() {
        clearMarkers();
        clearStationLists();
        calculateRoute();
    }

    /**
     * The final true asks strategyConvert for a multiple-route code. If conversion throws, the
     * previous strategyCode is used, which is 0 at first.
     */
    private void calculateRoute() {
        try {
            strategyCode = naviManager.strategyConvert(routeStrategy.isCongestion(), routeStrategy.isCost(), routeStrategy.isAvoidhightspeed(), routeStrategy.isHightspeed(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result arrives in onCalculateRouteSuccess.
        naviManager.calculateDriveRoute(startPoints, endPoints, wayPoints, strategyCode);
    }

    /**
     * Each overlay is removed from the map and destroyed before the id map is emptied, so no old
     * route line stays drawn.
     */
    private void clearRouteOverlays() {
        for (int i = 0; i < routeOverlays.size(); i++) {
            int key = routeOverlays.keyAt(i);
            RouteOverLay routeOverlay = routeOverlays.get(key);
            routeOverlay.removeFromMap();
            routeOverlay.destroy();
        }
        routeOverlays.clear();
    }

    private void clearStationLists() {
        routeOneStations.clear();
        routeTwoStations.clear();
        routeThreeStations.clear();
    }

    /**
     * Appends rather than replaces, so a cache only starts empty again after clearStationLists; an
     * index outside 0 to 2 is ignored.
     */
    private void cacheStations(List<zhan_list> zhan_lists, int requestRouteId) {
        switch (requestRouteId) {
            case 0:
                for (int i = 0; i < zhan_lists.size(); i++) {
                    routeOneStations.add(zhan_lists.get(i));
                }
                break;
            case 1:
                for (int i = 0; i < zhan_lists.size(); i++) {
                    routeTwoStations.add(zhan_lists.get(i));
                }
                break;
            case 2:
                for (int i = 0; i < zhan_lists.size(); i++) {
                    routeThreeStations.add(zhan_lists.get(i));
                }
                break;
        }
    }

    /**
     * Index 0 to 2 selects an entry of routeIds, and that path's coordinates go to the presenter
     * with the same index so the answer lands in the matching cache. Before any routes exist,
     * nothing happens.
     */
    private void requestStations(int requestRouteId) {
        if (routeIds != null && routeIds.length > 0) {
            // Old markers are removed first; the loading dialog stays up until showZhanMarkers
            // dismisses it.
            clearMarkers();
            showLoadingDialog("站点加载中..");
            AMapNaviPath path = naviManager.getNaviPaths().get(routeIds[requestRouteId]);
            List<NaviLatLng> points = path.getCoordList();
            markerPresenter.loadChargingStations(points, requestRouteId);
        }
    }

    private void clearMarkers() {
        if (markers.size() > 0) {
            for (Marker marker : markers) {
                marker.remove();
            }
        }
        markers.clear();
    }

    /**
     * Every station becomes a marker titled "0" that carries its data in a Bundle. When waypoints
     * exist, the marker at the exact position of waypoint i is then retitled i+1 and given that
     * waypoint's icon. For example, with two waypoints, the second one's marker gets title "2" and
     * evsdk_icon_route_two.
     */
    private void addStationMarkers(List<zhan_list> zhan_lists) {
        if (wayPoints.size() > 0) {
            String[] titles = {"1", "2", "3"};
            for (int i = 0; i < zhan_lists.size(); i++) {
                zhan_list path = zhan_lists.get(i);
                // poi_wei is used as latitude and poi_jing as longitude; a value that does not
                // parse as a double throws NumberFormatException.
                com.amap.api.maps.model.LatLng poi_latlng = new com.amap.api.maps.model.LatLng(Double.parseDouble(path.getPoi_wei()), Double.parseDouble(path.getPoi_jing()));
                Bundle stationBundle = new Bundle();
                stationBundle.putSerializable("zhan_info", path);
                MarkerOptions options = new MarkerOptions().position(poi_latlng).title("0").icon(BitmapDescriptorFactory.fromResource(R.drawable.evsdk_icon_marker)).zIndex(5.0f);
                Marker poiMarker = aMap.addMarker(options);
                poiMarker.setObject(stationBundle);
                markers.add(poiMarker);
            }
            for (int i = 0; i < wayPoints.size(); i++) {
                for (int j = 0; j < markers.size(); j++) {
                    // Exact double comparison matches because each waypoint was built from a
                    // marker's own position.
                    if (markers.get(j).getPosition().latitude == wayPoints.get(i).getLatitude() && markers.get(j).getPosition().longitude == wayPoints.get(i).getLongitude()) {
                        markers.get(j).setIcon(BitmapDescriptorFactory.fromResource(routeIconRes(i)));
                        markers.get(j).setTitle(String.valueOf(titles[i]));
                        // Stops at the first match, so one waypoint retitles at most one marker.
                        break;
                    }
                }
            }
        } else {
            for (int i = 0; i < zhan_lists.size(); i++) {
                zhan_list path = zhan_lists.get(i);
                com.amap.api.maps.model.LatLng poi_latlng = new com.amap.api.maps.model.LatLng(Double.parseDouble(path.getPoi_wei()), Double.parseDouble(path.getPoi_jing()));
                Bundle stationBundle = new Bundle();
                stationBundle.putSerializable("zhan_info", path);
                MarkerOptions options = new MarkerOptions().position(poi_latlng).title("0").icon(BitmapDescriptorFactory.fromResource(R.drawable.evsdk_icon_marker)).zIndex(5.0f);
                Marker poiMarker = aMap.addMarker(options);
                poiMarker.setObject(stationBundle);
                markers.add(poiMarker);
            }
        }
    }

    /**
     * The location dot is hidden and its accuracy ring and fill are transparent, leaving only the
     * location callbacks in use.
     */
    private void initMyLocationStyle() {
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(1);
        myLocationStyle.showMyLocation(false);
        myLocationStyle.strokeColor(getResourceColor(R.color.transparent));
        myLocationStyle.radiusFillColor(getResourceColor(R.color.transparent));
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * An end whose name equals the localized my-location string takes the current fix; otherwise
     * its coordinates are parsed from the intent's RouteData, poi_wei as latitude and poi_jing as
     * longitude. The route_data extra is read without a null check.
     */
    private void initRoutePoints(LatLng latLng) {
        RouteData routePathData = (RouteData) getIntent().getSerializableExtra("route_data");
        if (routePathData.getStart_name().equals(getResourceString(R.string.evsdk_my_location))) {
            startPoint = new NaviLatLng(latLng.latitude, latLng.longitude);
        } else {
            startPoint = new NaviLatLng(Double.parseDouble(routePathData.getStart_poi_wei()), Double.parseDouble(routePathData.getStart_poi_jing()));
        }
        if (routePathData.getEnd_name().equals(getResourceString(R.string.evsdk_my_location))) {
            endPoint = new NaviLatLng(latLng.latitude, latLng.longitude);
        } else {
            endPoint = new NaviLatLng(Double.parseDouble(routePathData.getEnd_poi_wei()), Double.parseDouble(routePathData.getEnd_poi_jing()));
        }
    }

    /**
     * Cancelable guide dialog, opened from the guide entry and from onResume.
     */
    private void showRouteDialog() {
        new RoutePlanGuideDialogBuilder(this, this).build().setCancelable(true).show();
    }

    /**
     * Fills one panel per route, up to three, and always selects the first. For example, two ids
     * fill panels one and two, hide panel three and select route one. Visibility is set before
     * selection because the select methods skip hidden panels.
     */
    private void showRoutes(HashMap<Integer, AMapNaviPath> paths, int[] routeIds) {
        if (routeIds.length < 1) {
            setRouteLinesVisible(false, false, false);
            return;
        }
        AMapNaviPath path = paths.get(routeIds[0]);
        // The route's label text becomes the panel's strategy caption.
        showRouteOneInfo(routeIds[0], path.getLabels());
        if (routeIds.length == 1) {
            setRouteLinesVisible(true, false, false);
            selectRoutes(true, false, false);
            return;
        }
        AMapNaviPath path2 = paths.get(routeIds[1]);
        showRouteTwoInfo(routeIds[1], path2.getLabels());
        if (routeIds.length == 2) {
            setRouteLinesVisible(true, true, false);
            selectRoutes(true, false, false);
            return;
        }
        AMapNaviPath path3 = paths.get(routeIds[2]);
        showRouteThreeInfo(routeIds[2], path3.getLabels());
        if (routeIds.length >= 3) {
            setRouteLinesVisible(true, true, true);
            selectRoutes(true, false, false);
        }
    }

    /**
     * Each panel applies its own state; the last panel passed true sets selectedRouteId.
     */
    private void selectRoutes(boolean isOneSelected, boolean isTwoSelected, boolean isThreeSelected) {
        selectRouteOne(isOneSelected);
        selectRouteTwo(isTwoSelected);
        selectRouteThree(isThreeSelected);
    }

    /**
     * Stores the route id in the panel tag for later selection, zooms the map to this route and
     * shows its label, formatted total time and length. The overlay for routeId must already have
     * been added by addRouteOverlay.
     */
    private void showRouteOneInfo(int routeId, String label) {
        routeOneLayout.setTag(routeId);
        RouteOverLay routeOverlay = routeOverlays.get(routeId);
        routeOverlay.zoomToSpan();
        AMapNaviPath path = routeOverlay.getAMapNaviPath();
        routeOneStrategy.setText(label);
        String dur = FormatUtil.formatDuration(path.getAllTime());
        routeOneTime.setText(dur);
        String dis = FormatUtil.formatDistance(path.getAllLength());
        routeOneDistance.setText(dis);
    }

    /**
     * Same as the first panel but without zooming, so the map stays framed on the first route.
     */
    private void showRouteTwoInfo(int routeId, String label) {
        routeTwoLayout.setTag(routeId);
        AMapNaviPath path = routeOverlays.get(routeId).getAMapNaviPath();
        routeTwoStrategy.setText(label);
        String dur = FormatUtil.formatDuration(path.getAllTime());
        routeTwoTime.setText(dur);
        String dis = FormatUtil.formatDistance(path.getAllLength());
        routeTwoDistance.setText(dis);
    }

    /**
     * Third-panel counterpart of showRouteTwoInfo.
     */
    private void showRouteThreeInfo(int routeId, String label) {
        routeThreeLayout.setTag(routeId);
        AMapNaviPath path = routeOverlays.get(routeId).getAMapNaviPath();
        routeThreeStrategy.setText(label);
        String dur = FormatUtil.formatDuration(path.getAllTime());
        routeThreeTime.setText(dur);
        String dis = FormatUtil.formatDistance(path.getAllLength());
        routeThreeDistance.setText(dis);
    }

    private void setRouteLinesVisible(boolean isRouteOneShow, boolean isRouteTwoshow, boolean isRouteThreeShow) {
        setRouteOneVisible(isRouteOneShow);
        setRouteTwoVisible(isRouteTwoshow);
        setRouteThreeVisible(isRouteThreeShow);
    }

    /**
     * Hidden panels use GONE so they take no space in the layout.
     */
    private void setRouteOneVisible(boolean isShow) {
        if (isShow) {
            routeOneLayout.setVisibility(View.VISIBLE);
        } else {
            routeOneLayout.setVisibility(View.GONE);
        }
    }

    private void setRouteTwoVisible(boolean isShow) {
        if (isShow) {
            routeTwoLayout.setVisibility(View.VISIBLE);
        } else {
            routeTwoLayout.setVisibility(View.GONE);
        }
    }

    private void setRouteThreeVisible(boolean isShow) {
        if (isShow) {
            routeThreeLayout.setVisibility(View.VISIBLE);
        } else {
            routeThreeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Skips hidden panels. The tag holds the route id; a missing tag or overlay raises an
     * exception that is caught and printed. Selecting makes the overlay opaque, tells the
     * navigator to use this route and colours the texts blue; deselecting dims the overlay to 0.3
     * and greys the texts.
     */
    private void selectRouteOne(boolean selected) {
        if (routeOneLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        try {
            RouteOverLay routeOverlay = routeOverlays.get((int) routeOneLayout.getTag());
            if (selected) {
                selectedRouteId = (int) routeOneLayout.getTag();
                naviManager.selectRouteId(selectedRouteId);
                routeOverlay.setTransparency(1);
                routeOneView.setVisibility(View.VISIBLE);
                routeOneStrategy.setTextColor(getResources().getColor(R.color.evsdk_color_blue));
                routeOneTime.setTextColor(getResources().getColor(R.color.evsdk_color_blue));
                routeOneDistance.setTextColor(getResources().getColor(R.color.evsdk_color_blue));
            } else {
                routeOverlay.setTransparency(0.3f);
                routeOneView.setVisibility(View.INVISIBLE);
                routeOneStrategy.setTextColor(getResources().getColor(R.color.evsdk_color_65));
                routeOneTime.setTextColor(getResources().getColor(R.color.evsdk_color_62));
                routeOneDistance.setTextColor(getResources().getColor(R.color.evsdk_color_65));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the selectRouteOne rules to the second panel.
     */
    private void selectRouteTwo(boolean selected) {
        if (routeTwoLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        try {
            RouteOverLay routeOverlay = routeOverlays.get((int) routeTwoLayout.getTag());
            if (selected) {
                selectedRouteId = (int) routeTwoLayout.getTag();
                naviManager.selectRouteId(selectedRouteId);
                routeOverlay.setTransparency(1);
                routeTwoView.setVisibility(View.VISIBLE);
                routeTwoStrategy.setTextColor(getResources().getColor(R.color.evsdk_color_blue));
                routeTwoTime.setTextColor(getResources().getColor(R.color.evsdk_color_blue));
                routeTwoDistance.setTextColor(getResources().getColor(R.color.evsdk_color_blue));
            } else {
                routeOverlay.setTransparency(0.3f);
                routeTwoView.setVisibility(View.INVISIBLE);
                routeTwoStrategy.setTextColor(getResources().getColor(R.color.evsdk_color_65));
                routeTwoTime.setTextColor(getResources().getColor(R.color.evsdk_color_62));
                routeTwoDistance.setTextColor(getResources().getColor(R.color.evsdk_color_65));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the selectRouteOne rules to the third panel, returning early when no overlay is
     * stored for the tag.
     */
    private void selectRouteThree(boolean selected) {
        if (routeThreeLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        try {
            RouteOverLay routeOverlay = routeOverlays.get((int) routeThreeLayout.getTag());
            if (routeOverlay == null) {
                return;
            }
            if (selected) {
                selectedRouteId = (int) routeThreeLayout.getTag();
                naviManager.selectRouteId(selectedRouteId);
                routeOverlay.setTransparency(1);
                routeThreeView.setVisibility(View.VISIBLE);
                routeThreeStrategy.setTextColor(getResources().getColor(R.color.evsdk_color_blue));
                routeThreeTime.setTextColor(getResources().getColor(R.color.evsdk_color_blue));
                routeThreeDistance.setTextColor(getResources().getColor(R.color.evsdk_color_blue));
            } else {
                routeOverlay.setTransparency(0.3f);
                routeThreeView.setVisibility(View.INVISIBLE);
                routeThreeStrategy.setTextColor(getResources().getColor(R.color.evsdk_color_65));
                routeThreeTime.setTextColor(getResources().getColor(R.color.evsdk_color_62));
                routeThreeDistance.setTextColor(getResources().getColor(R.color.evsdk_color_65));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flattens the camera tilt, then draws the path with custom start, end and waypoint images,
     * width 60 and traffic colouring. The overlay is stored under its route id for the panels and
     * for clearRouteOverlays.
     */
    private void addRouteOverlay(int routeId, AMapNaviPath path) {
        aMap.moveCamera(CameraUpdateFactory.changeTilt(0));
        RouteOverLay routeOverlay = new RouteOverLay(aMap, path, this);
        routeOverlay.setStartPointBitmap(ImageUtils.getBitmap(R.drawable.evsdk_icon_routestart));
        routeOverlay.setEndPointBitmap(ImageUtils.getBitmap(R.drawable.evsdk_icon_routeend));
        routeOverlay.setWayPointBitmap(ImageUtils.getBitmap(R.drawable.evsdk_icon_placeholder));
        try {
            // setWidth declares AMapNaviException; when it fails, the overlay is still drawn.
            routeOverlay.setWidth(60);
        } catch (AMapNaviException e) {
            e.printStackTrace();
        }
        routeOverlay.setTrafficLine(true);
        routeOverlay.addToMap();
        routeOverlays.put(routeId, routeOverlay);
    }

    //恢复标记的普通图标
    private void resetMarkerIcon(Marker marker) {
        // Maps the title to the normal icon. "0" goes through routeIconRes(3), whose default gives
        // the plain station marker, and "1", "2", "3" go through routeIconRes(0), (1), (2), the
        // first to third waypoint icons. Any other title leaves the icon unchanged.
        int requestRouteId = -1;
        switch (marker.getTitle()) {
            case "0":
                requestRouteId = 0;
                break;
            case "1":
                requestRouteId = 1;
                break;
            case "2":
                requestRouteId = 2;
                break;
            case "3":
                requestRouteId = 3;
                break;
        }
        switch (requestRouteId) {
            case 0:
                marker.setIcon(BitmapDescriptorFactory.fromResource(routeIconRes(3)));
                break;
            case 1:
                marker.setIcon(BitmapDescriptorFactory.fromResource(routeIconRes(0)));
                break;
            case 2:
                marker.setIcon(BitmapDescriptorFactory.fromResource(routeIconRes(1)));
                break;
            case 3:
                marker.setIcon(BitmapDescriptorFactory.fromResource(routeIconRes(2)));
                break;
        }
    }

    /**
     * Index 0 to 2 gives the first to third waypoint icon; any other index falls back to the plain
     * station marker.
     */
    private int routeIconRes(int routeIndex) {
        switch (routeIndex) {
            case 0:
                return R.drawable.evsdk_icon_route_one;
            case 1:
                return R.drawable.evsdk_icon_route_two;
            case 2:
                return R.drawable.evsdk_icon_route_three;
            default:
                return R.drawable.evsdk_icon_marker;
        }
    }

    /**
     * Does nothing until a panel has been selected. Otherwise it re-selects that route on the
     * AMapNavi instance and opens RouteNaviActivity with the gps extra set to true.
     */
    private void startNavigation() {
        if (selectedRouteId != -1) {
            naviManager.selectRouteId(selectedRouteId);
            Intent intent = new Intent(getApplicationContext(), RouteNaviActivity.class);
            intent.putExtra("gps", true);
            startActivity(intent);
        }
    }
}
