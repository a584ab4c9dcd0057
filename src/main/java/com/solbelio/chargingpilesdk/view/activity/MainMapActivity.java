/*
 * Runs the map home screen: it shows charging stations as clustered markers on an AMap map,
 * follows the user's location, and opens a detail window and navigation choices for a tapped
 * station. Once location permission is granted, initMap registers onMapLoaded, which turns on
 * location updates and asks the presenter for stations; the list comes back through showUserZhans
 * and becomes a ClusterOverlay. Tapping a single-station cluster stores selectedMarker and
 * selectedZhan, asks the presenter for details, and showZhanDetail fills the window views cached
 * by initWindowView. Other screens (city choice, search, filters) talk back through EventBus
 * events handled in handleEvent. Each resume refreshes the session, then loads account info, which
 * updates the unread-message badge.
 */
package com.solbelio.chargingpilesdk.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.app.MyApplication;
import com.solbelio.chargingpilesdk.mvp.view.UserZhanView;
import com.solbelio.chargingpilesdk.model.entity.bean.UserAccountInfoBean;
import com.solbelio.chargingpilesdk.model.entity.bean.Zhan;
import com.solbelio.chargingpilesdk.model.entity.eventbus.BaseEvent;
import com.solbelio.chargingpilesdk.model.entity.res.SidAndTokenResult;
import com.solbelio.chargingpilesdk.model.entity.table.zhan_list;
import com.solbelio.chargingpilesdk.presenter.MainMapPresenter;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.util.GeoUtil;
import com.solbelio.chargingpilesdk.util.GlideCacheUtil;
import com.solbelio.chargingpilesdk.util.InitUtil;
import com.solbelio.chargingpilesdk.util.PermissionUtils;
import com.solbelio.chargingpilesdk.util.SdkPrefs;
import com.solbelio.chargingpilesdk.util.SidManager;
import com.solbelio.chargingpilesdk.util.ToastUtils;
import com.solbelio.chargingpilesdk.util.ZhanUtils;
import com.solbelio.chargingpilesdk.view.activity.base.BottomTabBaseActivity;
import com.solbelio.chargingpilesdk.view.cluster.ClusterIconProvider;
import com.solbelio.chargingpilesdk.view.cluster.ClusterOverlay;
import com.solbelio.chargingpilesdk.view.cluster.ClusterPoint;
import com.solbelio.chargingpilesdk.view.cluster.OnClusterClickListener;
import com.solbelio.chargingpilesdk.view.cluster.StationPoint;
import com.solbelio.chargingpilesdk.widget.BottomDialog2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 地图首页
 */
public class MainMapActivity extends BottomTabBaseActivity implements UserZhanView, AMap.OnMyLocationChangeListener, AMap.OnMapLoadedListener, ClusterIconProvider, OnClusterClickListener, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Map view inflated from the layout. Its lifecycle calls (create, resume, pause, save,
     * destroy) are forwarded from this activity.
     */
    MapView mapView;
    ImageView locationButton;//定位按钮

    /**
     * Rebuilt by initLocationStyle each time a fresh locate is needed, so the map re-applies the
     * locate-once behaviour.
     */
    private MyLocationStyle myLocationStyle;

    private UiSettings uiSettings;

    //聚合相关属性
    private ClusterOverlay clusterOverlay;
    /**
     * Cluster grid size in dp. showUserZhans converts it to pixels with SizeUtils.dp2px before
     * building the overlay.
     */
    private int clusterSizeDp = 80;//默认聚合尺寸
    /**
     * Icon cache used by getDrawable2, keyed 1 to 4 by the size bucket of a cluster, so each icon
     * is loaded from resources at most once.
     */
    private Map<Integer, Drawable> drawableCache = new HashMap<>();

    CheckBox trafficCheckBox;

    ImageView zoomInButton;
    ImageView zoomOutButton;
    ImageView routeButton;
    ImageView backButton;
    TextView cityText;
    LinearLayout cityLayout;
    ImageView listButton;
    ImageView screenButton;
    TextView addressText;
    ImageView clearButton;
    /**
     * While true, the traffic checkbox listener ignores changes. This lets initTraffic restore the
     * saved state without writing the preference back or showing a toast; initTraffic clears it
     * afterwards.
     */
    private boolean trafficInitializing = true;

    private MainMapPresenter presenter;

    /**
     * Null until initMap runs, which only happens once location permission is granted. Methods
     * that may run earlier check it first.
     */
    private AMap aMap;

    /**
     * Container for the station info window, taken from the base activity in initView.
     * initWindowView fills it and toggleWindow shows or hides it.
     */
    private LinearLayout windowLayout2;

    /**
     * Latest own position from onMyLocationChange. It stays null until the first fix; distance
     * text, the list button and navigation depend on it.
     */
    private LatLng myLatLng;
    /**
     * Station of the currently enlarged marker. It is always assigned together with selectedMarker
     * in onClusterClick.
     */
    private zhan_list selectedZhan;
    private TextView zhanNameText;
    private TextView zhanDistanceText;
    private TextView costwayText;
    private TextView fastNumText;
    private TextView fastableNumText;
    private TextView fastableText;
    private TextView slowNumText;
    private TextView slowableNumText;
    private TextView slowableText;
    private TextView zhanGradeText;
    private ImageView levelImage;
    private BottomDialog2 navigationDialog;
    private RelativeLayout navigationLayout;
    private RelativeLayout zhanDetailsLayout;
    /**
     * Marker that currently shows the big icon. event_marker and the next selection reset it to
     * the normal icon.
     */
    private Marker selectedMarker;
    /**
     * Full detail of the station in the window, set by showZhanDetail and read by the details and
     * navigation handlers.
     */
    private Zhan currentZhan;
    private GeocodeSearch geocodeSearch;
    private String currentCity;
    /**
     * Marker for the last searched place. A new search replaces it, and the clear button removes
     * it.
     */
    private Marker searchMarker;
    /**
     * Set when filters trigger a reload, so the next showUserZhans shows a toast with the match
     * count once and then resets it.
     */
    private boolean refreshPending = false;
    private int permissionRequestCode = 101;
    /**
     * Requested together with request code 101. Only the first entry's grant result is checked in
     * onRequestPermissionsResult.
     */
    private static final String[] locationPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Zoom limits read from the map in initMap and compared against the camera zoom in
     * updateZoomButtons.
     */
    private static float minZoom;
    private static float maxZoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Limits come from initMap. At or above maxZoom, zoom-in is disabled. Zoom-out is re-evaluated
     * against minZoom on every call.
     */
    private void updateZoomButtons() {
        if (aMap != null) {
            // Read after every moveCamera, so the value already reflects the zoom just applied.
            // Example: with maxZoom 20 and the camera at 19, one zoom-in reaches 20 and disables
            // the zoom-in button.
            float currentZoom = aMap.getCameraPosition().zoom;
            //数值越大，等级越高
            if (currentZoom >= maxZoom) {
                zoomInButton.setImageResource(R.drawable.icon_zoom_in_no);
                zoomInButton.setEnabled(false);
            } else {
                zoomInButton.setImageResource(R.drawable.icon_zoom_in_yes);
                zoomInButton.setEnabled(true);
            }
            if (currentZoom <= minZoom) {
                zoomOutButton.setImageResource(R.drawable.icon_zoom_out_no);
                zoomOutButton.setEnabled(false);
            } else {
                zoomOutButton.setImageResource(R.drawable.icon_zoom_out_yes);
                zoomOutButton.setEnabled(true);
            }
        }
    }

    /**
     * Runs on every resume. It fetches a sid and token through SidManager and passes them to
     * loadAccountInfo, whose result arrives in showAccountInfo and updates the unread badge.
     */
    private void refreshSession() {
        SidManager.obtainSid(this, new SidManager.SidCallback() {
            @Override
            public void onSidResult(SidAndTokenResult result) {
                presenter.loadAccountInfo(result.getRspBody().getSid(), result.getRspBody().getToken());
            }
        });
    }

    /**
     * Restores the traffic layer from SdkPrefs. If permission is still pending, aMap is null and
     * only the checkbox is set; onRequestPermissionsResult then applies the layer once the map
     * exists.
     */
    private void initTraffic() {
        trafficCheckBox.setChecked(SdkPrefs.getInstance().isTrafficMode());
        if (aMap != null) {
            aMap.setTrafficEnabled(SdkPrefs.getInstance().isTrafficMode());
        }
        trafficInitializing = false;
    }

    /**
     * Inflates the station info window into windowLayout2, replacing anything already there, and
     * caches its child views for showZhanDetail and showChargeCounts. initEvent attaches listeners
     * to navigationLayout and zhanDetailsLayout, so this must already have run when those
     * listeners are set.
     */
    private void initWindowView() {
        View windowView = getLayoutInflater().inflate(R.layout.evsdk_window_layout, null);
        windowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        windowLayout2.removeAllViews();
        windowLayout2.addView(windowView);
        levelImage = windowView.findViewById(R.id.evsdk_window_level);
        zhanNameText = windowView.findViewById(R.id.evsdk_window_zhan_name);
        zhanDistanceText = windowView.findViewById(R.id.evsdk_window_zhan_distance);
        costwayText = windowView.findViewById(R.id.evsdk_window_costway);
        fastNumText = windowView.findViewById(R.id.evsdk_window_fast_num);
        fastableText = windowView.findViewById(R.id.evsdk_window_fastable);
        fastableNumText = windowView.findViewById(R.id.evsdk_window_fastable_num);
        slowNumText = windowView.findViewById(R.id.evsdk_window_slow_num);
        slowableText = windowView.findViewById(R.id.evsdk_window_slowable);
        slowableNumText = windowView.findViewById(R.id.evsdk_window_slowable_num);
        navigationLayout = windowView.findViewById(R.id.evsdk_window_navigation);
        zhanGradeText = windowView.findViewById(R.id.evsdk_window_zhan_grade);
        zhanDetailsLayout = windowView.findViewById(R.id.evsdk_window_zhan_details);

    }


    /**
     * mapView.onCreate has to come before getMap. The listener set at the end starts the chain:
     * onMapLoaded turns on location and loads stations.
     */
    private void initMap() {
        mapView.onCreate(getSavedInstanceState());
        aMap = mapView.getMap();
        // Cached here because the zoom buttons compare against these limits on every zoom change.
        minZoom = aMap.getMinZoomLevel();
        maxZoom = aMap.getMaxZoomLevel();

        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        initLocationStyle();
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setMyLocationButtonEnabled(false);//关闭定位控件
        uiSettings.setRotateGesturesEnabled(false);//禁止手势旋转
        uiSettings.setTiltGesturesEnabled(false);//禁止手势倾斜
        uiSettings.setScrollGesturesEnabled(true);//为true时，表示启用地图平移，用户可以通过单指拖动地图来平移地图。
        uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT); //设置地图logo显示在左下方
        aMap.setOnMapLoadedListener(this);
    }

    //向服务器请求计时
    private void sendTimerRequest() {
        // Builds a one-key JSON body, e.g. {"fun":"timer"}, and sends it through
        // checkStationUpdate. showUserZhans calls this only for the first station list.
        Map<String, String> map = new HashMap<>();
        map.put("fun", "timer");
        String data = new Gson().toJson(map);
        LogUtils.e(data);
        presenter.checkStationUpdate(data);
    }

    //初始化定位
    private void initLocationStyle() {
        // LOCATION_TYPE_LOCATE locates once and centres on the result. Transparent stroke and fill
        // hide the accuracy circle, leaving only the gps_point icon.
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        myLocationStyle.strokeColor(getResourceColor(R.color.transparent));
        myLocationStyle.radiusFillColor(getResourceColor(R.color.transparent));
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * Shows the "filtered" icon when any of the three filter values (operator, pile type, pay way)
     * is non-empty. It is called from onResume so the icon reflects changes made on the filter
     * screen.
     */
    private void updateScreenIcon() {
        if (TextUtils.isEmpty(MyApplication.getScreenOperator()) && TextUtils.isEmpty(MyApplication.getScreenPileType()) && TextUtils.isEmpty(MyApplication.getScreenPayWay())) {
            screenButton.setImageResource(R.drawable.evsdk_icon_screen);
        } else {
            screenButton.setImageResource(R.drawable.evsdk_icon_screened);
        }
    }

    /**
     * Runs on the main thread and dispatches on the event's type string. Types not listed here are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(BaseEvent event) {
        if (event.getType().equals("event_marker")) {
            if (selectedMarker != null) {
                // Returns the selected station marker to its normal icon. selectedMarker itself is
                // kept, so a later selection can still compare against selectedZhan.
                selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.evsdk_icon_marker));
            }
        } else if (event.getType().equals("event_zoom")) {
            updateZoomButtons();
        } else if (event.getType().equals("event_window_gone")) {
            // toggleWindow is called with 1 only while the window is visible, and with 0 (in
            // showZhanDetail) only while it is gone.
            if (windowLayout2.getVisibility() == View.VISIBLE) {
                toggleWindow(1);
            }
        } else if (event.getType().equals("event_refresh_data")) {
            //重新加载站点数据
            if (clusterOverlay != null) {
                // The old overlay is torn down before reloading. showUserZhans builds a new one
                // when the filtered list arrives, and refreshPending makes it toast the new count.
                clusterOverlay.destroy();
            }
            refreshPending = true;
            presenter.loadStations();
        } else if (event.getType().equals("event_search")) {
            addressText.setText(event.getSearchAddress().getSearch_name());
            clearButton.setVisibility(View.VISIBLE);
            // Search coordinates are strings, and a non-numeric value throws here. Each search
            // replaces the previous search marker with a new one.
            double lon = Double.parseDouble(event.getSearchAddress().getSearch_poi_lon());
            double lat = Double.parseDouble(event.getSearchAddress().getSearch_poi_lat());
            LatLng searchLatLng = new LatLng(lat, lon);
            // Centres on the search result at zoom 14, the same level used for the own-location
            // and city views.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(searchLatLng, 14));
            if (searchMarker != null) {
                searchMarker.remove();
            }
            searchMarker = aMap.addMarker(new MarkerOptions()
                    .position(searchLatLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.evsdk_icon_searchmarker)))
            );
            searchMarker.setPeriod(8);
        } else if (event.getType().equals("event_select_city")) {
            // The city name comes from InitUtil, set by the city picker; the event supplies only
            // the coordinates.
            currentCity = InitUtil.getInstance().getmCurrentCity();
            cityText.setText(currentCity);
            LatLng cityLatLng = new LatLng(event.getPoi_lat(), event.getPoi_lon());
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(cityLatLng, 14));
        } else if (event.getType().equals("event_move_current_location")) {
            // Turning location off and back on with a fresh style forces a new locate.
            // onMyLocationChange then recentres at zoom 14 and runs reverse geocoding again.
            aMap.setMyLocationEnabled(false);
            initLocationStyle();
            aMap.setMyLocationEnabled(true);
        } else if (event.getType().equals("event_dismiss_red_point")) {
            // Hides the unread badge without changing InitUtil.msgNum.
            getMsgText().setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        // Clears the Glide image cache, closes every activity in the stack, and removes the cached
        // "operator_list" entry, which leaves the SDK's screens.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlideCacheUtil.getInstance().clearImageAllCache(getContext());
                getActivityStackManager().finishAllActivity();
                CacheDiskUtils.getInstance().remove("operator_list");
            }
        });

        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These two events reach this activity's handleEvent, so the selected marker and
                // the info window are reset before the next screen opens. The same pair is posted
                // before the search and filter screens.
                EventBusUtil.post(new BaseEvent("event_marker"));
                EventBusUtil.post(new BaseEvent("event_window_gone"));
                startActivity(new Intent(MainMapActivity.this, SelectCityActivity.class));
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also switches the list button back to using own location,
                // because it checks whether addressText is empty.
                addressText.setText("");
                clearButton.setVisibility(View.GONE);
                if (searchMarker != null) {
                    searchMarker.remove();
                }
            }
        });

        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a city is known, either from reverse geocoding or from the
                // city picker. The current text is passed on as the initial search term.
                if (currentCity != null) {
                    EventBusUtil.post(new BaseEvent("event_marker"));
                    EventBusUtil.post(new BaseEvent("event_window_gone"));
                    String address = addressText.getText().toString();
                    Intent intent = new Intent(MainMapActivity.this, SearchAddressActivity.class);
                    intent.putExtra("location_city", currentCity);
                    intent.putExtra("search_name", address);
                    startActivity(intent);
                }
            }
        });
        screenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtil.post(new BaseEvent("event_marker"));
                EventBusUtil.post(new BaseEvent("event_window_gone"));
                startActivity(new Intent(MainMapActivity.this, ScreenActivity.class));
            }
        });
        routeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到路线规划页面
                startActivity(new Intent(MainMapActivity.this, RouteMainActivity.class));
            }
        });
        //跳转到站点详情页面
        zhanDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainMapActivity.this, ZhanDetailsActivity.class);
                // Uses currentZhan from the last showZhanDetail. The window only becomes clickable
                // after a station has been shown.
                intent.putExtra("zhan_id", currentZhan.getId());
                startActivity(intent);
            }
        });
        //导航
        navigationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap. The field is kept so the cancel button in
                // bindNavigationDialog can dismiss this instance.
                navigationDialog = new BottomDialog2();
                navigationDialog.setViewListener(new BottomDialog2.BottomDialogViewListener() {
                    @Override
                    public void bindView(View view) {
                        bindNavigationDialog(view);
                    }
                })
                        .setLayoutRes(R.layout.evsdk_layout_navigation)
                        .setDimAmount(0.4f)
                        .setTag("BottomDialog")
                        .show(getSupportFragmentManager());
            }
        });
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //移动到自身位置
                aMap.setMyLocationEnabled(false);
                initLocationStyle();
                aMap.setMyLocationEnabled(true);
            }
        });
        //开启/关闭实时路况
        trafficCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skips changes made during initTraffic. Otherwise it saves the choice, applies it
                // to the map and confirms it with a toast.
                if (!trafficInitializing) {
                    SdkPrefs.getInstance().setTrafficMode(isChecked);
                    aMap.setTrafficEnabled(isChecked);
                    if (isChecked) {
                        ToastUtils.showToast("实时路况已打开");
                    } else {
                        ToastUtils.showToast("实时路况已关闭");
                    }
                }
            }
        });

        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // moveCamera applies at once, so updateZoomButtons sees the new zoom right away.
                aMap.moveCamera(CameraUpdateFactory.zoomIn());
                updateZoomButtons();
            }
        });
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aMap.moveCamera(CameraUpdateFactory.zoomOut());
                updateZoomButtons();
            }
        });
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is centred on the search marker when a search is shown, otherwise on
                // own location. If neither is available, the tap does nothing.
                Intent intent = new Intent(MainMapActivity.this, ZhanListActivity.class);
                if (!StringUtils.isEmpty(addressText.getText().toString())) {
                    //搜索定位的情况
                    intent.putExtra("center_lon", searchMarker.getPosition().longitude);
                    intent.putExtra("center_lat", searchMarker.getPosition().latitude);
                } else if (myLatLng != null) {
                    intent.putExtra("center_lon", myLatLng.longitude);
                    intent.putExtra("center_lat", myLatLng.latitude);
                } else {
                    return;
                }
                startActivity(intent);

            }
        });
        getUserTab().setOnClickListener(new View.OnClickListener() {  //个人中心
            @Override
            public void onClick(View v) {
                // The bottom tabs switch screens with overridePendingTransition(0, 0), so there is
                // no transition animation.
                startActivity(new Intent(getApplicationContext(), MainUserActivity.class));
                overridePendingTransition(0, 0);
            }
        });
        getScanTab().setOnClickListener(new View.OnClickListener() {   //底部导航扫码
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MainScanActivity.class));
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    protected void initView() {
        // Marks the map tab as selected. The presenter is created before anything in this method
        // can call it.
        selectTab(1);
        windowLayout2 = getWindowLayout();
        presenter = new MainMapPresenter(this, this);
        zoomOutButton = (ImageView) findViewById(R.id.evsdk_iv_zoomout);
        zoomInButton = (ImageView) findViewById(R.id.evsdk_iv_zoomin);
        trafficCheckBox = (CheckBox) findViewById(R.id.evsdk_cb_traffic);
        zoomInButton = (ImageView) findViewById(R.id.evsdk_iv_zoomin);
        zoomOutButton = (ImageView) findViewById(R.id.evsdk_iv_zoomout);
        routeButton = (ImageView) findViewById(R.id.evsdk_iv_route);
        backButton = (ImageView) findViewById(R.id.evsdk_iv_back);
        cityText = (TextView) findViewById(R.id.evsdk_tv_city);
        cityLayout = (LinearLayout) findViewById(R.id.evsdk_ll_city);
        listButton = (ImageView) findViewById(R.id.evsdk_iv_list);
        screenButton = (ImageView) findViewById(R.id.evsdk_iv_screen);
        addressText = (TextView) findViewById(R.id.evsdk_tv_address);
        clearButton = (ImageView) findViewById(R.id.evsdk_iv_clear);
        mapView = (MapView) findViewById(R.id.map_view);
        locationButton = (ImageView) findViewById(R.id.edsdk_iv_location);
        // With all four permissions already granted, the map is set up now. Otherwise it is set up
        // in onRequestPermissionsResult after the user answers.
        if (PermissionUtils.checkPermissions(this, locationPermissions)) {
            initMap();
        } else {
            PermissionUtils.requestPermissions(this, permissionRequestCode, locationPermissions);
        }
        // Runs whether or not the map exists yet; see initTraffic for the case where aMap is still
        // null.
        initTraffic();
        initWindowView();
    }

    @Override
    protected void obtainData() {
        // Registers this activity for handleEvent. onDestroy unregisters it.
        EventBusUtil.register(this);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_main_map);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map and unregisters from EventBus, then detaches the presenter so late
        // results don't reach this destroyed view.
        mapView.onDestroy();
        EventBusUtil.unregister(this);
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Refreshes the filter icon and the session on every return to this screen, picking up
        // changes made on other screens.
        updateScreenIcon();
        refreshSession();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onMapLoaded() {
        if (aMap != null) {
            // Runs once the map has finished loading. It zooms to 14, enables location (which
            // starts the onMyLocationChange callbacks), and loads stations for showUserZhans.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
            aMap.setMyLocationEnabled(true);
            aMap.setOnMyLocationChangeListener(this);
            presenter.loadStations();
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        //初始化地图，设置为自身位置
        if (aMap != null) {
            // Each fix is stored here and in InitUtil as the centre, and the camera recentres at
            // zoom 14, so later fixes keep pulling the view back to the user.
            myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            InitUtil.getInstance().setCenterLatLng(myLatLng);
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(myLatLng, 14);
            aMap.moveCamera(update);
            //逆地址编码
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
            LatLonPoint latLonPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(query);
        }

    }

    private void showChargeCounts(Zhan zhan) {
        // When the station reports pile data, the numeric totals and available counts are shown.
        // Otherwise the available rows are hidden and the fast_num and slow_num values are shown
        // as they are.
        if (ZhanUtils.hasAnyPile(zhan)) {
            fastableText.setVisibility(View.VISIBLE);
            fastableNumText.setVisibility(View.VISIBLE);
            slowableText.setVisibility(View.VISIBLE);
            slowableNumText.setVisibility(View.VISIBLE);
            fastNumText.setText(String.valueOf(zhan.getDcNum()));
            slowNumText.setText(String.valueOf(zhan.getAcNum()));
            fastableNumText.setText(String.valueOf(zhan.getDcableNum()));
            slowableNumText.setText(String.valueOf(zhan.getAcableNum()));
        } else {
            fastableText.setVisibility(View.GONE);
            fastableNumText.setVisibility(View.GONE);
            slowableText.setVisibility(View.GONE);
            slowableNumText.setVisibility(View.GONE);
            fastNumText.setText(zhan.getFast_num());
            slowNumText.setText(zhan.getSlow_num());
        }
    }

    @Override
    public void showZhanDetail(Zhan zhan) {
        // Stored so the details and navigation handlers know which station is open.
        currentZhan = zhan;
        zhanNameText.setText(zhan.getZhan_name());
        // Without a fix yet, the distance text is not updated.
        if (myLatLng != null) {
            zhanDistanceText.setText(GeoUtil.formatDistanceToZhan(myLatLng, zhan));
        }
        costwayText.setText(ZhanUtils.getCostWayText(zhan));
        showChargeCounts(zhan);
        //打开信息窗口
        if (getWindowLayout().getVisibility() == View.GONE) {
            toggleWindow(0);
        }
        ZhanUtils.setScoreText(zhan.getLevel(), zhanGradeText);
        ZhanUtils.setStarImageByLevel(zhan, levelImage);
        // The click listener captures this zhan, so tapping the window opens the details of the
        // station shown now.
        windowLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainMapActivity.this, ZhanDetailsActivity.class);
                intent.putExtra("zhan_id", zhan.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void showUserZhans(List<zhan_list> list) {
        // The timer request goes out only for the first station list this activity receives.
        if (firstLoad) {
            sendTimerRequest();
            firstLoad = false;
        }
        if (refreshPending) {
            ToastUtils.showToast("共" + list.size() + "个符合条件的站点");
            refreshPending = false;
        }
        List<ClusterPoint> items = new ArrayList<ClusterPoint>();
        for (int i = 0; i < list.size(); i++) {
            // poi_wei is read as latitude and poi_jing as longitude. Each station becomes a
            // StationPoint that carries its zhan_list for onClusterClick.
            double lat = Double.parseDouble(list.get(i).getPoi_wei());
            double lon = Double.parseDouble(list.get(i).getPoi_jing());
            LatLng latLngPoint = new LatLng(lat, lon, false);
            StationPoint littlePoint = new StationPoint(latLngPoint, "test" + i);
            littlePoint.setStation(list.get(i));
            items.add(littlePoint);
        }
        // A new overlay is built for every list. This activity supplies the cluster icons
        // (getDrawable2) and handles cluster taps (onClusterClick).
        clusterOverlay = new ClusterOverlay(aMap, items,
                SizeUtils.dp2px(clusterSizeDp),
                getApplicationContext(), this);
        clusterOverlay.setIconProvider(this);
        clusterOverlay.setOnClusterClickListener(this);
    }


    private boolean firstLoad = true;

    @Override
    public void showAccountInfo(UserAccountInfoBean bean) {
        // Stores the unread count globally. Zero hides the badge; any other value is shown as the
        // badge text.
        InitUtil.msgNum = bean.getUnread_comment();
        if (bean.getUnread_comment() == 0) {
            getMsgText().setVisibility(View.GONE);
        } else {
            getMsgText().setText(String.valueOf(bean.getUnread_comment()));
            getMsgText().setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                // Only the first grant result, for coarse location, decides. On success the map is
                // set up and the saved traffic mode is applied, because initTraffic ran earlier
                // while aMap was still null.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtils.e("Yes");
                    initMap();
                    aMap.setTrafficEnabled(SdkPrefs.getInstance().isTrafficMode());
                } else {
                    LogUtils.e("No");
                }
                break;
            default:
                break;
        }
    }

    public static boolean isSingleMarkerSelect = true;

    @Override
    public void onClusterClick(Marker marker, List<ClusterPoint> clusterItems) {
        // The bounds include every point in the cluster, but they are only used when the cluster
        // holds more than one station.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (ClusterPoint item : clusterItems) {
            builder.include(item.getPosition());
        }
        // A single station is treated as a selection: the camera pans to it at the current zoom,
        // its marker is enlarged, and its details are requested.
        if (clusterItems.size() == 1) {
            isSingleMarkerSelect = false;
            float currentZoom = aMap.getCameraPosition().zoom;
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), currentZoom));
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.evsdk_icon_marker_big));
            StationPoint item = (StationPoint) clusterItems.get(0);
            zhan_list selectedStaion = item.getStation();
            if (selectedMarker != null) {
                // The previous marker is reset only when a different station is tapped. Tapping
                // the same station again keeps the big icon.
                if (!selectedZhan.getId().equals(selectedStaion.getId())) {
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.evsdk_icon_marker));
                }
            }
            Long selectItemId = item.getStation().getId();
            selectedMarker = marker;
            selectedZhan = selectedStaion;
            // The station id is sent as a string together with a fixed version tag.
            presenter.loadStationInfo(String.valueOf(selectItemId), "denza_1.0");
        } else {
            LatLngBounds latLngBounds = builder.build();
            // A multi-station cluster zooms the camera to fit all of its points, with no padding.
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 0));
        }
    }

    @Override
    public Drawable getDrawable2(int clusterNum) {
        // Cluster counts map to cache keys: 1 gives the single-station icon (key 1), 2 to 998 the
        // small icon (key 2), and above 1000 the big icon (key 3).
        if (clusterNum == 1) {
            Drawable drawable = drawableCache.get(1);
            if (drawable == null) {
                drawable = getApplication().getResources().getDrawable(R.drawable.icon_sorange);
                drawableCache.put(1, drawable);
            }
            return drawable;
        } else if (clusterNum > 1 && clusterNum < 999) {
            Drawable drawable = drawableCache.get(2);
            if (drawable == null) {
                drawable = getApplication().getResources().getDrawable(R.drawable.evsdk_icon_cluster_small);
                drawableCache.put(2, drawable);
            }
            return drawable;
        } else if (clusterNum > 1000) {
            Drawable drawable = drawableCache.get(3);
            if (drawable == null) {
                drawable = getApplication().getResources().getDrawable(R.drawable.evsdk_icon_cluster_big);
                drawableCache.put(3, drawable);
            }
            return drawable;
        } else {
            // Any count not matched above (for example 999, 1000 or 0) gets the small cluster icon
            // under its own key 4.
            Drawable drawable = drawableCache.get(4);
            if (drawable == null) {
                drawable = getApplication().getResources().getDrawable(R.drawable.evsdk_icon_cluster_small);
                drawableCache.put(4, drawable);
            }
            return drawable;
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only rCode 1000 is handled. Any other code, or a null result, leaves currentCity
        // unchanged.
        if (rCode == 1000) {
            if (result != null) {
                // Drops the last character of the city name returned by reverse geocoding, so a
                // three-character name becomes two. An empty city changes nothing.
                String city = result.getRegeocodeAddress().getCity();
                if (!TextUtils.isEmpty(city)) {
                    currentCity = city.substring(0, city.length() - 1);
                    // The trimmed city is also stored in InitUtil, where the city-selection event
                    // later reads it back.
                    InitUtil.getInstance().setmCurrentCity(currentCity);
                    cityText.setText(currentCity);
                }
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    /**
     * Wires up the navigation sheet built by the navigation tap. The AMap and Baidu Map options
     * are visible only when those apps are installed. Every route choice starts at myLatLng and
     * ends at the selected marker's position.
     */
    private void bindNavigationDialog(View view) {
        TextView cancel = view.findViewById(R.id.evsdk_tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog instance created by the latest navigation tap.
                navigationDialog.dismiss();
            }
        });
        TextView amap = view.findViewById(R.id.evsdk_tv_amap);
        if (ZhanUtils.isAmapInstalled(getApplicationContext())) {
            amap.setVisibility(View.VISIBLE);
        } else {
            amap.setVisibility(View.GONE);
        }
        TextView bmap = view.findViewById(R.id.evsdk_tv_bmap);
        if (ZhanUtils.isBaiduMapInstalled(getApplicationContext())) {
            bmap.setVisibility(View.VISIBLE);
        } else {
            bmap.setVisibility(View.GONE);
        }
        //原生导航
        TextView basicNavi = view.findViewById(R.id.evsdk_tv_basicNavi);
        basicNavi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhanUtils.startNaviActivity(MainMapActivity.this, myLatLng, selectedMarker.getPosition());
            }
        });
        amap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two options, the AMap route also receives currentZhan.
                ZhanUtils.startAmapRoute(MainMapActivity.this, myLatLng, selectedMarker.getPosition(), currentZhan);
            }
        });
        bmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhanUtils.startBaiduRoute(MainMapActivity.this, myLatLng, selectedMarker.getPosition());
            }
        });
    }
}
