/*
 * Lets the user pick a route start or end by moving a map and taking the address at its center.
 * Once the map loads, location is switched on, and each fix recenters the camera at zoom 14. Each
 * time the camera stops, its center is reverse geocoded asynchronously and its coordinates are
 * kept as strings. A result is shown only if it matches the last stored center; then the
 * current-location row becomes clickable and nearby POIs fill the list through RoutePoiAdapter.
 * Clicking the row saves the address to search history, posts a BaseEvent for route_start or
 * route_end plus a FinishEvent, and closes the screen.
 */
package com.solbelio.chargingpilesdk.view.activity;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.repository.SearchHistoryManager;
import com.solbelio.chargingpilesdk.search.adapter.RoutePoiAdapter;
import com.solbelio.chargingpilesdk.model.entity.bean.RouteInfoBean;
import com.solbelio.chargingpilesdk.model.entity.eventbus.BaseEvent;
import com.solbelio.chargingpilesdk.model.entity.eventbus.FinishEvent;
import com.solbelio.chargingpilesdk.model.entity.table.RouteSearchAddress;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.view.activity.base.ToolbarBaseActivity;

import java.util.List;

public class RouteSelectByMapActivity extends ToolbarBaseActivity implements
        AMap.OnMyLocationChangeListener,
        AMap.OnMapLoadedListener,
        AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {

    MapView mapView;
    ImageView zoomInButton;
    ImageView zoomOutButton;
    ImageView locationButton;
    RelativeLayout tipLayout;
    TextView nameText;
    TextView addressText;
    RelativeLayout currentLayout;
    RecyclerView addressList;

    private AMap aMap;
    /**
     * These fields are static, so every instance shares them. initMap overwrites them with the
     * map's limits, and updateZoomButtons compares the zoom against them.
     */
    private static float minZoom;
    private static float maxZoom;
    private UiSettings uiSettings;
    private MyLocationStyle locationStyle;

    private GeocodeSearch geocodeSearch;
    /**
     * The last location fix, written in onMyLocationChange.
     */
    private LatLng latLng;
    private String searchType;

    private RoutePoiAdapter poiAdapter;

    /**
     * The center of the last finished camera move, stored as String.valueOf of its doubles.
     * isLatestQuery compares geocode results with these values, and the row click saves them to
     * history.
     */
    private String longitude;
    private String latitude;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_route_select_by_map);
        setCenterTitle(getResourceString(R.string.evsdk_route_select_map));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity lifecycle forwarded to it. onCreate is forwarded in initMap,
        // and onPause and onDestroy below.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        aMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void initView() {
        mapView = findViewById(R.id.evsdk_map_view);
        zoomInButton = findViewById(R.id.evsdk_iv_zoomin);
        zoomOutButton = findViewById(R.id.evsdk_iv_zoomout);
        locationButton = findViewById(R.id.edsdk_iv_location);
        tipLayout = findViewById(R.id.evsdk_rl_tip);
        nameText = findViewById(R.id.evsdk_tv_name);
        addressText = findViewById(R.id.evsdk_tv_address);
        currentLayout = findViewById(R.id.evsdk_rl_current);
        addressList = findViewById(R.id.evsdk_rv_address);

        initMap();
    }

    @Override
    protected void obtainData() {
        // This extra must be present, because the row click calls equals on it. Any value other
        // than route_start is handled as the end point.
        searchType = getIntent().getStringExtra("route_type");
    }

    @Override
    protected void initEvent() {
        tipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tip only hides it, and this screen never shows it again.
                tipLayout.setVisibility(View.GONE);
            }
        });

        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning location off, reapplying the style and turning it back on restarts the
                // location layer. The next fix then reaches onMyLocationChange, which recenters
                // the camera.
                aMap.setMyLocationEnabled(false);
                initLocationStyle();
                aMap.setMyLocationEnabled(true);
            }
        });

        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons are checked right after the move, and onCameraChangeFinish checks
                // them again.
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
    }

    /**
     * At or above max zoom the zoom-in button is disabled, and at or below min zoom the zoom-out
     * button is disabled. The two checks run independently.
     */
    private void updateZoomButtons() {
        if (aMap != null) {
            float zoom = aMap.getCameraPosition().zoom;
            // Example: with limits 3 and 20, zoom 20 disables zoom-in, zoom 3 disables zoom-out,
            // and zoom 14 enables both.
            if (zoom >= maxZoom) {
                zoomInButton.setImageResource(R.drawable.icon_zoom_in_no);
                zoomInButton.setEnabled(false);
            } else {
                zoomInButton.setImageResource(R.drawable.icon_zoom_in_yes);
                zoomInButton.setEnabled(true);
            }

            if (zoom <= minZoom) {
                zoomOutButton.setImageResource(R.drawable.icon_zoom_out_no);
                zoomOutButton.setEnabled(false);
            } else {
                zoomOutButton.setImageResource(R.drawable.icon_zoom_out_yes);
                zoomOutButton.setEnabled(true);
            }
        }
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // This must run before any other MapView or AMap use; getMap is read only after it.
        mapView.onCreate(getSavedInstanceState());
        aMap = mapView.getMap();

        // The limits are read once here for updateZoomButtons.
        minZoom = aMap.getMinZoomLevel();
        maxZoom = aMap.getMaxZoomLevel();

        aMap.setMapType(AMap.MAP_TYPE_NORMAL);

        initLocationStyle();

        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setMyLocationButtonEnabled(false);  //不显示定位按钮
        uiSettings.setRotateGesturesEnabled(false);//不允许移动时地图旋转显示
        uiSettings.setTiltGesturesEnabled(false);//不允许移动时地图倾斜显示
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setLogoPosition(0);

        // 初始化 地址解析
        geocodeSearch = new GeocodeSearch(this);
        // The listener is this activity, so reverse geocode results arrive in onRegeocodeSearched.
        geocodeSearch.setOnGeocodeSearchListener(this);

        // Location is switched on only after the map has loaded, in onMapLoaded.
        aMap.setOnMapLoadedListener(this);
        aMap.setOnCameraChangeListener(this);
    }

    /**
     * 定位风格
     */
    private void initLocationStyle() {
        // Builds a new style on every call. The location marker is hidden and its accuracy circle
        // is drawn with transparent outline and fill, so no position overlay appears.
        locationStyle = new MyLocationStyle();
        // 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
        locationStyle.myLocationType(1);
        locationStyle.showMyLocation(false);
        locationStyle.strokeColor(getResourceColor(R.color.transparent));
        locationStyle.radiusFillColor(getResourceColor(R.color.transparent));
        aMap.setMyLocationStyle(locationStyle);
    }

    @Override
    public void onMapLoaded() {
        if (aMap != null) {
            // Zooms to 14 first, then turns on location and registers the listener so that later
            // fixes can move the camera.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
            // 设置定位监听
            aMap.setMyLocationEnabled(true);
            aMap.setOnMyLocationChangeListener(this);
        }
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onMyLocationChange(Location location) {
        if (aMap != null) {
            // Each fix recenters the map at zoom 14, which ends in onCameraChangeFinish and starts
            // a new reverse geocode. The listener stays set, so later fixes move the camera again.
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
        }
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        // While the map moves, the row and the list are locked and the address shows a waiting
        // text, until a matching geocode result unlocks them.
        addressText.setText("正在获取位置，请您耐心等待...");
        currentLayout.setClickable(false);
        addressList.setEnabled(false);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        updateZoomButtons();

        LatLng result = position.target;
        LatLonPoint point = new LatLonPoint(result.latitude, result.longitude);

        // The query is sent before the fields below are updated. Results come back through the
        // listener, and isLatestQuery compares them with whatever center was stored last.
        reverseGeocode(point);

        longitude = String.valueOf(result.longitude);
        latitude = String.valueOf(result.latitude);
    }

    /**
     * 经纬度转地址
     */
    private void reverseGeocode(LatLonPoint point) {
        RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocodeSearch.getFromLocationAsyn(query);
    }

    private boolean isLatestQuery(RegeocodeQuery query) {
        // Uses the same String.valueOf form as onCameraChangeFinish. Example: the camera stops at
        // A, then at B; if A's result arrives after B was stored, A's strings differ and the
        // result is ignored, so an older center's address is never shown.
        return query != null && query.getPoint() != null
                && String.valueOf(query.getPoint().getLatitude()).equals(latitude)
                && String.valueOf(query.getPoint().getLongitude()).equals(longitude);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only result code 1000 is handled; any other code leaves the waiting text and the locked
        // row as they are.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null
                    && isLatestQuery(result.getRegeocodeQuery())) {
                addressText.setText(result.getRegeocodeAddress().getFormatAddress());

                nameText.setText("[当前位置]");

                currentLayout.setClickable(true);
                currentLayout.setOnClickListener(new View.OnClickListener() {

                    // This bean is built when the listener is created, so it keeps the coordinates
                    // stored at that moment. The history entry below reads longitude and latitude
                    // again at click time.
                    RouteInfoBean bean = new RouteInfoBean(result.getRegeocodeAddress().getFormatAddress(),
                            result.getRegeocodeAddress().getFormatAddress(), longitude, latitude);

                    @Override
                    public void onClick(View v) {
                        RouteSearchAddress addressBean = new RouteSearchAddress();
                        addressBean.setSearch_name(result.getRegeocodeAddress().getFormatAddress());
                        addressBean.setSearch_address(result.getRegeocodeAddress().getFormatAddress());
                        addressBean.setSearch_poi_lon(longitude);
                        addressBean.setSearch_poi_lat(latitude);
                        // Creation time in whole seconds, as text.
                        addressBean.setCreat_time(System.currentTimeMillis() / 1000 + "");

                        SearchHistoryManager.getInstance().saveRouteSearchAddress(addressBean);

                        // These event types match the ones that RouteMainActivity.handlerEvent
                        // checks, where the bean is stored as the start or the end.
                        if (searchType.equals("route_start")) {
                            EventBusUtil.post(new BaseEvent("route_start", bean));
                            EventBusUtil.post(new FinishEvent("event_finish"));
                        } else {
                            EventBusUtil.post(new BaseEvent("route_end", bean));
                            EventBusUtil.post(new FinishEvent("event_finish"));
                        }

                        // The activity closes itself; the FinishEvent is only posted for other
                        // subscribers.
                        RouteSelectByMapActivity.this.finish();
                    }
                });

                // 附近建议的地址列表
                List<PoiItem> poiItemList = result.getRegeocodeAddress().getPois();
                // The adapter and layout manager are replaced on every accepted result. The list
                // is enabled again only here, so a rejected or failed result leaves it disabled.
                poiAdapter = new RoutePoiAdapter(this, poiItemList, this, searchType);
                addressList.setLayoutManager(new LinearLayoutManager(this));
                addressList.setHasFixedSize(false);
                addressList.setAdapter(poiAdapter);

                addressList.setEnabled(true);
            }
        }
    }
}
