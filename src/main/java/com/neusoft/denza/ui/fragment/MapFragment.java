/*
 * Shows the car's last reported position and the phone's own position on an AMap map, and offers
 * navigation to the car plus shortcuts to charger search, dealer search and the sliding menu.
 * Showing the fragment or tapping the refresh icon calls getCarData; doHttpResponse stores the car
 * coordinates in SR, starts reverse geocoding whose callback fills addressName, and then
 * checkPermissionAndRefreshLocation walks the location-permission flow before RefreshLocation
 * redraws the markers. A 401 reply triggers an automatic re-login whose success reply fetches the
 * car data again. Forced-logout pushes arrive through ObserverService and reach the UI through
 * mHandler. Map lifecycle calls are forwarded to the TextureMapView.
 */
package com.neusoft.denza.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.RoutePara;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.solbelio.chargingpilesdk.view.activity.MainMapActivity;
import com.google.gson.Gson;
import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.request.SetcarReq;
import com.neusoft.denza.data.response.CarLastAdrRes;
import com.neusoft.denza.data.response.LoginRes;
import com.neusoft.denza.data.response.PushMsgInfo;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.service.ObserverService;
import com.neusoft.denza.ui.BaseApplication;
import com.neusoft.denza.ui.MainActivity;
import com.neusoft.denza.ui.dialog.BottomDialog;
import com.neusoft.denza.ui.dialog.DialogRepete;
import com.neusoft.denza.ui.dialog.Loginloading;
import com.neusoft.denza.ui.login.LoginActivity;
import com.neusoft.denza.ui.map.DealerActivity;
import com.neusoft.denza.ui.map.NavUtils;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.DialogUtils;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.NetworkTools;
import com.neusoft.denza.utils.SharedPreferencesUtil;
import com.neusoft.denza.utils.Tool;
import com.neusoft.denza.utils.XLog;
import com.neusoft.denza.view.BaseToast;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as listener for reverse geocoding, marker clicks, map clicks, observer
 * pushes and its own view clicks, so each callback below must tell its sources apart by marker
 * identity or view id.
 */
public class MapFragment extends NewBaseFragment implements
        GeocodeSearch.OnGeocodeSearchListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener, ObserverService.ObserverListener, View.OnClickListener {

    /**
     * Request code used when the system settings screen is launched for the location permission;
     * onActivityResult matches it to recheck permissions once the user comes back.
     */
    private final static int REQUEST_LOCATION_PERMISSION_CODE = 0x110;

    /**
     * Written only by clickAMap in this class; being static, it outlives this fragment instance.
     */
    public static Marker marker_location;
    /**
     * Coarse and fine location are always checked and requested together as one group.
     */
    String[] permissions = {android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Zoom applied on every initmap call, before any marker exists; RefreshLocation and
     * showCarMarker later zoom to 14.
     */
    private static final int ZOOM_TO = 1;
    private AMap mAMap;
    private TextureMapView mMapView;
    private Marker marker_car;
    /**
     * 车当前的位置记录
     */
    private LatLng SR;
    /**
     * Recreated by every RefreshLocation, because mAMap.clear() there removes the previous marker.
     */
    private Marker marker_user;
    private MainActivity mainActivity;
    private BaseApplication baseApplication;

    /**
     * Set only in onHiddenChanged, so it stays false until the first hide or show change; it
     * decides whether the no-network toast may appear.
     */
    private boolean isShow;
    /**
     * Singleton that holds the stored account, password, client id and auto-login flag used for
     * the re-login after a 401.
     */
    LoginModel loginModel = LoginModel.getInstance();
    /**
     * Created only in the 401 branch of doHttpResponse and cancelled in the 1002 login-success
     * branch.
     */
    private Loginloading loading;
    private TextView title;
    private LinearLayout top;
    private GeocodeSearch geocodeSearch;
    /**
     * Filled asynchronously by onRegeocodeSearched. A failed lookup keeps the previous value, and
     * render shows the getadd_fail text while it is still null.
     */
    private String addressName;
    private TextView titleName;
    RouteOverLay mRouteOverLay;
    private TextView tv_charger, tv_dealer;
    /**
     * Last observer push; onReviceObserver overwrites this and the next field before mHandler
     * delivers them to upDateUI.
     */
    private String key;
    private Intent intent;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
        baseApplication = (BaseApplication) mainActivity.getApplication();
        ObserverService.getInstance().registerObserver("repete", this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLanguageUtils.updateLanguage();
        initview(view);
        initmap();
        mMapView.onCreate(savedInstanceState);
        // The font is chosen by UI language: Roboto-Regular for Chinese, tahoma otherwise.
        if (AppLanguageUtils.isChinese()) {
            FontHelper.applyFont(getActivity(), view.findViewById(R.id.map_layout), "Roboto-Regular.ttf");
        } else {
            FontHelper.applyFont(getActivity(), view.findViewById(R.id.map_layout), "tahoma.ttf");
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isShow = !hidden;
        if (!hidden) {
            getCarData();
        }
    }

    /**
     * Re-applies the localized texts after a language change, then runs initmap again, which
     * builds a new GeocodeSearch, re-binds the listeners and resets the zoom. It does nothing
     * before the fragment is attached.
     */
    public void toLoad() {
        if (mainActivity == null)
            return;
        title.setText(getResources().getText(R.string.locationdata));
        tv_charger.setText(getResources().getText(R.string.map_charger_txt));
        tv_dealer.setText(getResources().getText(R.string.map_dealer_txt));
        titleName.setText(R.string.location_car);
        ((TextView) getView().findViewById(R.id.map_title_right_btn)).setText(R.string.title_more);
        initmap();
    }

    /**
     * The geocode listener has to be registered here before getAddress runs, or reverse-geocoding
     * results would have no receiver.
     */
    private void initmap() {
        mAMap = mMapView.getMap();
        geocodeSearch = new GeocodeSearch(getActivity());
        geocodeSearch.setOnGeocodeSearchListener(this);

        if (mAMap != null) {
            mAMap.setOnMarkerClickListener(this);
            mAMap.setOnMapClickListener(this);
            // Because getInfoWindow returns null, AMap draws its default popup frame and asks
            // getInfoContents for the inner view, which render fills for the tapped marker.
            mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    return null;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    View v = View.inflate(mainActivity, R.layout.layout_map_popup, null);
                    render(marker, v);
                    return v;
                }
            });
            mAMap.stopAnimation();
            mRouteOverLay = new RouteOverLay(mAMap, null, getActivity());// 高德导航下面线路
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(ZOOM_TO));
            mAMap.getUiSettings().setScaleControlsEnabled(false);
            mAMap.getUiSettings().setCompassEnabled(true);
            mAMap.getUiSettings().setZoomControlsEnabled(false);
        }
    }

    /**
     * Builds the popup body for a marker. Only the car marker gets the navigation entry and its
     * divider line.
     */
    protected void render(Marker marker, View view) {
        LinearLayout pop = (LinearLayout) view.findViewById(R.id.pop);
        // An empty listener makes the popup body clickable without doing anything.
        pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        final TextView start_navi_txt = (TextView) view.findViewById(R.id.start_navi_txt);//驾车
        ImageView lineView = (ImageView) view.findViewById(R.id.line);
        if (marker.equals(marker_car)) {
            //是车的图标
            start_navi_txt.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        } else {
            start_navi_txt.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
        /**
         * 开启导航
         */
        start_navi_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The AMap and Baidu entries are added only when Tool.isAvailable reports their
                // packages; voice navigation is always offered. With only AMap installed, for
                // example, the menu has two entries. The switch below matches these exact label
                // strings, so the labels and the case strings must stay identical.
                List<String> navList = new ArrayList<>();
                if (Tool.isAvailable(mainActivity, "com.autonavi.minimap")) {
                    navList.add("高德地图");
                }
                if (Tool.isAvailable(mainActivity, "com.baidu.BaiduMap")) {
                    navList.add("百度地图");
                }
                navList.add("语音导航");
                BottomDialog dialog2 = new BottomDialog(mainActivity, R.style.BottomDialogNew, navList);
                dialog2.setListViewItemListener(nav -> {
                    switch (nav) {
                        case "高德地图":
                            clickAMap();
                            break;
                        case "百度地图":
                            openBaiduNavi();
                            break;
                        case "语音导航":
                            clickNavBtn();
                            break;
                        default:
                            break;
                    }
                });
                dialog2.show();

            }
        });
        // A non-null title is shown in black at size 15; a null title clears the field.
        String title = marker.getTitle();
        TextView titleUi = ((TextView) view.findViewById(R.id.title_txt));
        if (title != null) {
            SpannableString titleText = new SpannableString(title);
            titleText.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
                    titleText.length(), 0);
            titleUi.setTextSize(15);
            titleUi.setText(titleText);
        } else {
            titleUi.setText("");
        }
        ((ImageView) view.findViewById(R.id.adr)).setVisibility(View.GONE);
        TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
        snippetUi.setText("");
        TextView address = ((TextView) view.findViewById(R.id.address_txt));
        // The user marker shows the application's last location address and the car marker shows
        // addressName; any other marker, such as marker_location, leaves the address text as it
        // was inflated.
        if (marker.equals(marker_user)) {
            address.setText(baseApplication.mLocation.getAddress());

        } else if (marker.equals(marker_car)) {
            if (addressName != null) {
                address.setText(addressName);
            } else {
                address.setText(R.string.getadd_fail);
            }
        }
    }

    /**
     * Binds the views. The relocation icon only starts a request while flag is true, so repeated
     * taps are ignored until the pending request gets a response or fails.
     */
    private void initview(View view) {
        mMapView = (TextureMapView) view.findViewById(R.id.mapView);
        titleName = (TextView) view.findViewById(R.id.map_title_middle_txt);
        top = (LinearLayout) view.findViewById(R.id.layout_location_wait);// 顶部的定位
        title = (TextView) view.findViewById(R.id.title);// 顶部的定位
        relocation_img = (ImageView) view.findViewById(R.id.relocation_img);// 顶部定位成功可以刷新
        relocation_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag) {
                    flag = false;
                    getCarData();
                }
            }
        });
        view.findViewById(R.id.map_title_right_btn).setOnClickListener(this);
        view.findViewById(R.id.ll_charger).setOnClickListener(this);
        view.findViewById(R.id.ll_dealer).setOnClickListener(this);
        tv_charger = view.findViewById(R.id.tv_charger);
        tv_dealer = view.findViewById(R.id.tv_dealer);
    }

    ImageView relocation_img;
    /**
     * True when a refresh tap may start a request. A tap clears it; doHttpResponse, doHttpError or
     * a missing network set it back.
     */
    private boolean flag = true;

    /**
     * Shows the waiting banner and sends a SetcarReq with the logged-in VIN and the fixed openId
     * "getcaradrr"; the reply comes back through doHttpResponse or doHttpError. Without a network
     * only flag and a toast change, and the banner stays as it was.
     */
    public void getCarData() {
        if (ActionConst.isNetworkAvailable(getActivity())) {
            top.setVisibility(View.VISIBLE);
            SetcarReq setcarReq = new SetcarReq();
            setcarReq.setVin(ActionConst.loginData.getVin());
            setcarReq.setOpenId("getcaradrr");
            sendHttpRequest(setcarReq);
        } else {
            flag = true;
            Toast.makeText(getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void doHttpResponse(ResponseData data) {
        super.doHttpResponse(data);
        Log.d("MapFragment", "请求返回数据" + new Gson().toJson(data));
        flag = true;
        switch (data.status) {
            case "200":
                switch (data.getScode()) {
                    case "1008":// 获取位置成功
                        CarLastAdrRes carLastAdrRes = (CarLastAdrRes) data;
                        if (carLastAdrRes.getCarLanLng() != null) {
                            SR = carLastAdrRes.getCarLanLng();
                            // A (0,0) reply is treated like a missing position. For example, if
                            // the server sends latitude 0.0 and longitude 0.0, SR becomes null,
                            // the banner shows now_failcaradd, and RefreshLocation centres on the
                            // phone instead.
                            if (SR.latitude == 0.0 && SR.longitude == 0.0) {
                                SR = null;
                                top.setVisibility(View.VISIBLE);
                                title.setText(R.string.now_failcaradd);
                            } else {
                                top.setVisibility(View.GONE);
                                // The lookup is asynchronous, so the markers may be drawn before
                                // addressName changes; render reads it only when a popup is
                                // opened.
                                getAddress(new LatLonPoint(SR.latitude, SR.longitude));

                            }
                        } else {
                            SR = null;
                            top.setVisibility(View.VISIBLE);
                            title.setText(R.string.now_failcaradd);
                        }
                        // Runs after both branches, so the phone marker is redrawn whether or not
                        // the car position is usable.
                        checkPermissionAndRefreshLocation();

                        break;
                    // Reached after the automatic re-login sent in the 401 branch. The branch
                    // stores the new login data, notifies observers, sends "MsgNew" only when
                    // hasNewMessage equals "1", and then repeats the car request that had been
                    // rejected.
                    case "1002":// 登录成功
                        LoginRes loginResp = (LoginRes) data;
                        Intent intent = new Intent();
                        ActionConst.loginData = loginResp;

                        ObserverService.getInstance().sendCmd("login", intent);
                        if (loginResp.getHasNewMessage() != null && loginResp.getHasNewMessage().equals("1")) {
                            ObserverService.getInstance().sendCmd("MsgNew", intent);
                        }
                        loading.cancel();
                        ObserverService.getInstance().sendCmd("lgfinish", intent);
                        // 登录成功获取车辆位置
                        getCarData();
                        break;
                    case "1017":// 请求失败退出登录
                        ObserverService.getInstance().sendCmd("logoutsuccess", new Intent());
                        break;
                }
                break;
            // getAutoLogin may return null, and then nothing happens. True rebuilds a login
            // request from the stored credentials and the current language. False broadcasts
            // "restart" carrying the server message.
            case "401":// tonken 过期了
                if (loginModel.getAutoLogin(mainActivity) == null) {
                    return;
                }

                if (loginModel.getAutoLogin(mainActivity)) {

                    loading = new Loginloading(getContext());
                    loading.setCancelable(false);// 不点确定退出
                    LoginReq req = new LoginReq();
                    req.setLang(AppLanguageUtils.getLanguage());
                    req.setUser(loginModel.getAccount(mainActivity));
                    req.setPassword(loginModel.getPwd(mainActivity));
                    req.setClientId(loginModel.getClientid(mainActivity));
                    if (ActionConst.isNetworkAvailable(mainActivity)) {
                        sendHttpRequest(req);
                    } else {
                        Toast.makeText(getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    ObserverService.getInstance().sendCmd("restart", new Intent().putExtra("toast", data.getMsg()));
                }
                break;
            // Like the non-auto-login 401 path, but also sets ActionConst.LOGOUT to "y".
            case "402":
                ObserverService.getInstance().sendCmd("restart", new Intent().putExtra("toast", data.getMsg()));
                ActionConst.LOGOUT = "y";
                break;
            // Any other status clears the car position and shows car_fail, but the phone position
            // is still refreshed.
            default:// 请求失败，可以显示失败的原因
                SR = null;
                top.setVisibility(View.VISIBLE);
                title.setText(R.string.car_fail);
                checkPermissionAndRefreshLocation();
                break;
        }

    }

    @Override
    protected void doHttpError(ErrorData data) {
        super.doHttpError(data);
        Log.d("MapFragment", "请求失败返回数据");
        top.setVisibility(View.VISIBLE);
        title.setText(R.string.carloc_fail);
        checkPermissionAndRefreshLocation();
        flag = true;
    }

    /**
     * There are three paths. With the permissions granted it refreshes at once. If they were asked
     * for before (the preference is true), it offers the system settings screen. Otherwise it
     * shows an explanation, records that the request was made, and asks at runtime. A denial
     * marked as permanent then leads to the settings dialog as well.
     */
    public void checkPermissionAndRefreshLocation() {
        if (AndPermission.hasPermissions(this, permissions)) {
            RefreshLocation();
        } else {
            if (SharedPreferencesUtil.getPrefBoolean("com.neusoft.denza.consts.location_permission", false)) {
                DialogUtils.showSettingDialog(getContext(), getString(R.string.location_permission_setting),
                        new DialogUtils.OnMsgDialogBtnClickListener() {
                            @Override
                            public void onOkBtnClick(Dialog dialog) {
                                AndPermission.with(MapFragment.this)
                                        .runtime()
                                        .setting()
                                        .start(REQUEST_LOCATION_PERMISSION_CODE);
                            }

                            @Override
                            public void onCancelBtnClick(Dialog dialog) {

                            }
                        });
            } else {
                DialogUtils.showMsgDialog(getContext(), getString(R.string.location_permission_hint),
                        new DialogUtils.OnMsgDialogBtnClickListener() {
                            @Override
                            public void onOkBtnClick(Dialog dialog) {

                                // The preference is written before the request, so after a plain
                                // denial the next call takes the settings-dialog path instead of
                                // asking again.
                                SharedPreferencesUtil.setPrefBoolean("com.neusoft.denza.consts.location_permission", true);
                                AndPermission.with(MapFragment.this)
                                        .runtime()
                                        .permission(permissions)
                                        .onGranted(permissions1 -> RefreshLocation())
                                        .onDenied(permissions1 -> {
                                            if (AndPermission.hasAlwaysDeniedPermission(getActivity(), permissions)) {
                                                DialogUtils.showSettingDialog(getContext(), getString(R.string.location_permission_setting), new DialogUtils.OnMsgDialogBtnClickListener() {
                                                    @Override
                                                    public void onOkBtnClick(Dialog dialog) {
                                                        AndPermission.with(MapFragment.this)
                                                                .runtime()
                                                                .setting()
                                                                .start(REQUEST_LOCATION_PERMISSION_CODE);
                                                    }

                                                    @Override
                                                    public void onCancelBtnClick(Dialog dialog) {

                                                    }
                                                });
                                            }
                                        })
                                        .start();
                            }

                            @Override
                            public void onCancelBtnClick(Dialog dialog) {
                                dialog.cancel();
                            }
                        });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOCATION_PERMISSION_CODE) {
            if (AndPermission.hasPermissions(this, permissions)) {
                RefreshLocation();
            }
        }
    }

    /**
     * 刷新车辆位置
     */
    public void RefreshLocation() {
        Log.d("MapFragment", "RefreshLocation");
        // clear() removes every marker, including the car marker and marker_location, so
        // everything shown afterwards is redrawn from SR and the application's location.
        mAMap.clear();
        baseApplication.getLocation();
        // Uses whatever mLocation holds after getLocation(); null counts as the phone position
        // being unknown.
        if (baseApplication.mLocation != null) {
            LatLng latLng = new LatLng(baseApplication.mLatitude,
                    baseApplication.mLongitude);
            if (mAMap != null) {
                // The phone marker is added only with a network connection. Without one, a toast
                // appears only while the fragment is visible.
                if (NetworkTools.isNetworkAvailable(mainActivity)) {
                    marker_user = mAMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .snippet("")
                            .title(ActionConst.carlocnow)
                            .icon(BitmapDescriptorFactory
                                    .fromBitmap(BitmapFactory.decodeResource(
                                            getResources(),
                                            R.drawable.pos_user))).anchor(0.5F, 0.9F));
                } else if (isShow) {
                    BaseToast.showToast(getActivity(), getString(R.string.loc_no));
                }
            }
            // With a known car position the banner is hidden and showCarMarker's moveCamera
            // centres on the car. Otherwise the camera animates to the phone at zoom 14.
            if (SR != null) {
                top.setVisibility(View.GONE);
                showCarMarker();
            } else {
                Log.d("MapFragment", "车辆的位置是空的");
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
            }
        } else {
            // With no phone location the banner shows loc_fail, but a known car position is still
            // drawn.
            top.setVisibility(View.VISIBLE);
            title.setText(R.string.loc_fail);
            if (SR != null) {
                showCarMarker();
            }
        }

    }

    /** Puts the car's marker at SR and moves the camera to it at zoom 14. */
    private void showCarMarker() {
        // An anchor of (0.5, 0.9) puts the icon's horizontal centre, 90% of the way down, on SR,
        // so the pin's tip rather than its middle marks the spot.
        marker_car = mAMap
                .addMarker(new MarkerOptions()
                        .position(SR)
                        .snippet("")
                        .title(ActionConst.locnow)
                        .icon(BitmapDescriptorFactory
                                .fromBitmap(BitmapFactory
                                        .decodeResource(getResources(),
                                                R.drawable.pos_car)))
                        .anchor(0.5F, 0.9F));
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(SR, 14));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting MainActivity.isshow lets a later instance show the forced-logout dialog again.
        mMapView.onDestroy();
        MainActivity.isshow = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view needs the host's resume and pause calls forwarded to it to manage its
        // rendering.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        // Cancels any pending toast so it does not linger over the next screen.
        BaseToast.cancelToast(getActivity());
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // addressName is updated only when rCode is 1000 and the whole result chain down to the
        // formatted address is non-null.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                addressName = result.getRegeocodeAddress().getFormatAddress();
            }
        }

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Opens the popup of whichever of the two known markers was tapped. Returning true
        // consumes the click, so AMap skips its default marker-click handling.
        if (marker.equals(marker_user)) {
            marker_user.showInfoWindow();
        } else if (marker.equals(marker_car)) {
            marker_car.showInfoWindow();
        }
        return true;
    }

    /**
     * 响应逆地理编码
     */
    private void getAddress(LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 20, "autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        // The result arrives in onRegeocodeSearched through the listener registered in initmap.
        geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping anywhere on the map closes both popups; the null checks cover taps made before
        // any marker exists.
        if (marker_user != null) {
            marker_user.hideInfoWindow();
        }
        if (marker_car != null) {
            marker_car.hideInfoWindow();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id between the charger shortcut, the dealer shortcut and the title
        // bar's right button, which opens MainActivity's sliding menu.
        switch (v.getId()) {
            case R.id.ll_charger:
                clickCharger();
                break;
            case R.id.ll_dealer:
                clickDealer();
                break;
            case R.id.map_title_right_btn:
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null)
                    activity.openSlidingMenu();
                break;
        }
    }

    /**
     * 充电桩查询
     */
    private void clickCharger() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MainMapActivity.class);
        startActivity(intent);
    }

    /**
     * 指定位置经销服务商
     */
    private void clickDealer() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), DealerActivity.class);
        startActivity(intent);
    }

    @Override
    public void onReviceObserver(String key, Intent intent) {
        this.key = key;
        this.intent = intent;
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Handles only message 1. Returning false lets the handler's own handleMessage run after this
     * callback.
     */
    Handler mHandler = new Handler(new android.os.Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    upDateUI();
                    break;
            }
            return false;
        }
    });


    private void upDateUI() {
        // Only the "repete" key is handled. The dialog is skipped if the fragment is detached, if
        // no PushMsgInfo is attached, or if the text for the current language (Chinese or English)
        // is empty.
        if (key.equals("repete")) {// 踢号推送
            if (!isAdded())
                return;
            PushMsgInfo newMsg = (PushMsgInfo) intent.getSerializableExtra("newmsg");
            if (newMsg == null)
                return;
            if (AppLanguageUtils.isChinese()) {

                if (!Tool.isEmpty(newMsg.getContent())) {
                    Repetedialog(newMsg.getContent());
                    XLog.i("myLog", "收到踢号推送内容中文：：" + newMsg.getContent());
                }
            } else {
                if (!Tool.isEmpty(newMsg.getContentEn())) {
                    Repetedialog(newMsg.getContentEn());
                    XLog.i("myLog", "收到踢号推送内容英文：：" + newMsg.getContentEn());
                }
            }

        }
    }

    private void Repetedialog(String msg) {
        // The static MainActivity.isshow flag lets only one such dialog open at a time across
        // instances; it is set here and cleared in onDestroy.
        if (!MainActivity.isshow) {
            MainActivity.isshow = true;
            final DialogRepete dialogRepete = new DialogRepete(
                    getActivity());
            dialogRepete.setTitle(msg);

            dialogRepete.setOkListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Confirming turns off auto-login, cancels two notifications, broadcasts
                    // "stopservice" and "exit", then opens LoginActivity prefilled with the stored
                    // account and finishes the host activity.
                    loginModel.setAutoLogin(mainActivity, false);
                    NotificationManager nm = (NotificationManager) mainActivity.getSystemService(Context.NOTIFICATION_SERVICE);
                    nm.cancel(0);
                    nm.cancel(1001);
                    Intent intent1 = new Intent();
                    ObserverService.getInstance().sendCmd(
                            "stopservice", intent1);
                    ObserverService.getInstance().sendCmd("exit", new Intent());
                    Intent intent = new Intent(getActivity(),
                            LoginActivity.class);

                    intent.putExtra("account", loginModel.getAccount(mainActivity));
                    startActivity(intent);
                    mainActivity.finish();
                }
            });
            dialogRepete.show();
            // Called after show(), so from then on a touch outside the dialog does not dismiss it.
            dialogRepete.setCanceledOnTouchOutside(false);
        }
    }

    private void openBaiduNavi() {
        // The car's AMap coordinate is converted with Tool.gaoDeToBaidu, which takes longitude
        // then latitude; the URI then writes element 1 before element 0. setPackage limits the
        // intent to the Baidu Maps app that the menu found installed.
        double[] doubles = Tool.gaoDeToBaidu(SR.longitude, SR.latitude);
        String url = "baidumap://map/navi?location=" + doubles[1] + "," + doubles[0] + "&type=" + "TIME";
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        intent.setPackage("com.baidu.BaiduMap");
        startActivity(intent);
    }

    /**
     * 开启导航
     */
    private void clickNavBtn() {
        // Starts voice navigation from the application's last phone coordinates to SR through
        // NavUtils.
        if (Tool.isEmpty(SR.latitude)) {
            return;
        }
        NavUtils.clickNavBtn(getActivity(), new LatLng(baseApplication.mLatitude, baseApplication.mLongitude),
                new LatLng(SR.latitude, SR.longitude), false);
    }

    private void clickAMap() {
        // Draws a phone marker into marker_location, then asks the AMap app for a driving route
        // from the phone to SR with driving style 1, using the phone's address and the car
        // marker's title as the names. An AMapException from the launch is shown to the user as a
        // long toast.
        LatLng latLng = new LatLng(baseApplication.mLatitude,
                baseApplication.mLongitude);
        // The user marker is also kept in the static marker_location; the route's end is named by
        // the car marker's title.
        marker_location = mAMap.addMarker(new MarkerOptions()
                .position(latLng)
                .snippet("")
                .title(ActionConst.carlocnow)
                .icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(
                                getResources(),
                                R.drawable.pos_user))).anchor(0.5F, 0.9F));
        RoutePara routePara = new RoutePara();
        routePara.setStartPoint(new LatLng(baseApplication.mLatitude, baseApplication.mLongitude));
        routePara.setEndPoint(new LatLng(SR.latitude, SR.longitude));
        routePara.setDrivingRouteStyle(1);
        routePara.setStartName(baseApplication.mLocation.getAddress());
        routePara.setEndName(marker_car.getTitle());
        try {
            AMapUtils.openAMapDrivingRoute(routePara, mainActivity);
        } catch (AMapException e) {
            Toast.makeText(getContext(), "" + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

}
