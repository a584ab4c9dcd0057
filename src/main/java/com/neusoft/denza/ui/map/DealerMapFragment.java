/*
 * Shows dealers as markers on an Amap map, tracks one selected dealer, and offers booking and
 * navigation for it. initMapPoint draws the user's position and a marker for each dealer with
 * coordinates, numbering each marker with its list position plus one. onMarkerClick reads that
 * number back to fill the bottom detail panel and set mDealerData, which the booking and
 * navigation handlers then read. Location permission is checked on view creation and from the
 * relocate button, with a one-time explanation remembered in shared preferences. A registered
 * broadcast receiver finishes the host activity, and the MapView receives the fragment's create,
 * resume, pause and destroy calls.
 */
package com.neusoft.denza.ui.map;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.RoutePara;
import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.response.DealerData;
import com.neusoft.denza.data.response.DealerRes;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.ui.BaseApplication;
import com.neusoft.denza.ui.dialog.BottomDialog;
import com.neusoft.denza.ui.dialog.DialogInstruction;
import com.neusoft.denza.ui.fragment.BaseFragment;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.DialogUtils;
import com.neusoft.denza.utils.DisplayUtils;
import com.neusoft.denza.utils.SharedPreferencesUtil;
import com.neusoft.denza.utils.Tool;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

public class DealerMapFragment extends BaseFragment implements AMap.OnMarkerClickListener, View.OnClickListener {

    private MapView mMapView;
    private AMap mAMap;
    /**
     * 地图显示缩放级别
     */
    private static final int ZOOM_TO = 14;
    /**
     * Static, so one location marker reference is shared by all instances of this fragment; each
     * redraw removes the previous marker before adding a new one.
     */
    public static Marker marker_location;
    private List<DealerData> mDealerDatas;
    /**
     * The highlighted dealer marker; initMapPoint sets it to the first dealer's marker, and
     * onMarkerClick moves it to the tapped one.
     */
    private Marker marker_position = null;
    private TextView tv_address;
    private TextView tv_dealerSecondName;
    /**
     * The dealer whose details were last shown; null until a dealer marker is tapped, and read by
     * booking and by every navigation option.
     */
    private DealerData mDealerData;
    private LinearLayout ll_content;
    private BaseApplication baseApplication;
    private TextView tv_phone_num;
    private LinearLayout dealer_bottom_ll;
    LoginModel loginModel = LoginModel.getInstance();
    private ReceiveBroadCast receiveBroadCast;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCurrentViewFillTitle(R.layout.fragment_dealer_map);
        if (getActivity() != null) {
            baseApplication = (BaseApplication) getActivity().getApplication();
        }
        initView(view);
        initMap();
        // The MapView must receive its host's lifecycle calls; this forwards onCreate with the
        // saved state, as onResume, onPause and onDestroy do below.
        mMapView.onCreate(savedInstanceState);
        checkPermissionAndInitLocation();
    }

    private static final int REQUEST_LOCATION_PERMISSION_CODE = 0x110;

    /**
     * Three paths. With the location permissions granted, the user marker is drawn at once. If the
     * explanation has never been accepted, a message dialog explains and, on OK, records that and
     * requests the permissions. Once it has been recorded, only the dialog pointing to app
     * settings is shown.
     */
    private void checkPermissionAndInitLocation() {
        if (AndPermission.hasPermissions(DealerMapFragment.this, permissions)) {
            initLocation();
        } else if (!SharedPreferencesUtil.getPrefBoolean("com.neusoft.denza.consts.location_permission", false)) {
            DialogUtils.showMsgDialog(getContext(), getString(R.string.location_permission_hint), new DialogUtils.OnMsgDialogBtnClickListener() {
                @Override
                public void onOkBtnClick(Dialog dialog) {
                    // Saved before the request, so later checks skip the explanation and go
                    // straight to the settings dialog.
                    SharedPreferencesUtil.setPrefBoolean("com.neusoft.denza.consts.location_permission", true);
                    AndPermission.with(DealerMapFragment.this)
                            .runtime()
                            .permission(permissions)
                            .onGranted(list -> initLocation())
                            .onDenied(list -> {
                                // The settings dialog appears only when a permission is denied
                                // permanently; an ordinary denial just leaves the map without the
                                // user marker.
                                if (AndPermission.hasAlwaysDeniedPermission(getActivity(), permissions)) {
                                    DialogUtils.showSettingDialog(getContext(), getString(R.string.location_permission_setting),
                                            new DialogUtils.OnMsgDialogBtnClickListener() {
                                                @Override
                                                public void onOkBtnClick(Dialog dialog) {
                                                    // Opens the app settings screen with
                                                    // REQUEST_LOCATION_PERMISSION_CODE, so
                                                    // onActivityResult can check the permissions again
                                                    // on return.
                                                    AndPermission.with(DealerMapFragment.this)
                                                            .runtime()
                                                            .setting()
                                                            .start(REQUEST_LOCATION_PERMISSION_CODE);
                                                }

                                                @Override
                                                public void onCancelBtnClick(Dialog dialog) {

                                                }
                                            });
                                }
                            }).start();
                }

                @Override
                public void onCancelBtnClick(Dialog dialog) {
                    dialog.cancel();
                }
            });
        } else {
            DialogUtils.showSettingDialog(getContext(), getString(R.string.location_permission_setting),
                    new DialogUtils.OnMsgDialogBtnClickListener() {
                        @Override
                        public void onOkBtnClick(Dialog dialog) {
                            AndPermission.with(DealerMapFragment.this)
                                    .runtime()
                                    .setting()
                                    .start(REQUEST_LOCATION_PERMISSION_CODE);
                        }

                        @Override
                        public void onCancelBtnClick(Dialog dialog) {

                        }
                    });
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored, and returning from settings without granting does
        // nothing.
        if (requestCode == REQUEST_LOCATION_PERMISSION_CODE && AndPermission.hasPermissions(this, permissions)) {
            initLocation();
        }
    }
    String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Draws the user marker at the position stored on BaseApplication, not at a fresh fix, then
     * centres on it and zooms to level 14.
     */
    final void initLocation() {
        //标记点参数设置
        LatLng latLng = new LatLng(baseApplication.mLatitude, baseApplication.mLongitude);
        if (!Tool.isEmpty(marker_location)) {
            marker_location.remove();
        }
        //地图上添加标记点
        marker_location = mAMap.addMarker(new MarkerOptions().position(latLng)
                .snippet("").title(ActionConst.carlocnow)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                        .decodeResource(getResources(),
                                R.drawable.pos_user)))
                .anchor(0.5f, 0.9f));

        // Two separate moves: the first changes only the centre and the second only the zoom, so
        // the camera ends at ZOOM_TO over the user.
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));//移动到中心点
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(ZOOM_TO));
    }

    private void initView(View view) {
        mMapView = view.findViewById(R.id.mapView);
        tv_phone_num = view.findViewById(R.id.tv_phone_num);
        tv_address = view.findViewById(R.id.tv_address);
        ll_content = view.findViewById(R.id.ll_content);
        dealer_bottom_ll = view.findViewById(R.id.dealer_bottom_ll);
        tv_dealerSecondName = view.findViewById(R.id.tv_dealerSecondName);
        view.findViewById(R.id.relocation_img).setOnClickListener(this);
        TextView phone = view.findViewById(R.id.phone_tv);
        phone.setVisibility(View.GONE);
        view.findViewById(R.id.ll_booking).setOnClickListener(this);
        view.findViewById(R.id.ll_navBtn).setOnClickListener(this);
        TextView reservation_tv = view.findViewById(R.id.reservation_tv);
        // The instruction dialog shows once per stored first-time flag, with its image chosen by
        // language; a non-Chinese UI also shrinks the reservation text to size 14.
        if (getActivity() != null) {
            if (AppLanguageUtils.isChinese()) {
                if (loginModel.getDealerFragmentFirstTime(getActivity())) {
                    DialogInstruction dialogInstruction = new DialogInstruction(getActivity());
                    dialogInstruction.setImage(R.drawable.e15_point);
                    dialogInstruction.show();
                    loginModel.setDealerFragmentFirstTime(getActivity(), false);
                }
            } else {
                if (loginModel.getDealerFragmentFirstTime(getActivity())) {
                    DialogInstruction dialogInstruction = new DialogInstruction(getActivity());
                    dialogInstruction.setImage(R.drawable.e15_point_en);
                    dialogInstruction.show();
                    loginModel.setDealerFragmentFirstTime(getActivity(), false);
                }
                reservation_tv.setTextSize(14);
            }
        }
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ClOSEDEALERMAPFRGMENT");
        // Registered on the activity here and unregistered in onDestroy; without that pairing the
        // receiver would stay registered after the fragment is gone.
        getActivity().registerReceiver(receiveBroadCast, intentFilter);
    }

    /**
     * Ignores the intent's contents; any broadcast matching the registered action finishes the
     * host activity.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Replaces the shown dealers. clear removes every overlay, so the user marker is redrawn and
     * each dealer marker is added again. The selection panels are hidden because the old selection
     * no longer applies.
     */
    public void initMapPoint(DealerRes res) {
        mDealerDatas = res.getDealers();
        mAMap.clear();
        LatLng latLng = new LatLng(baseApplication.mLatitude, baseApplication.mLongitude);
        if (!Tool.isEmpty(marker_location)) {
            marker_location.remove();
        }
        //地图上添加标记点
        marker_location = mAMap.addMarker(new MarkerOptions().position(latLng)
                .snippet("").title(ActionConst.carlocnow)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                        .decodeResource(getResources(),
                                R.drawable.pos_user)))
                .anchor(0.5f, 0.9f));
        //位置点的边界调整
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        //包含当前位置点
        builder.include(new LatLng(baseApplication.mLatitude, baseApplication.mLongitude));
        // A null dealer list leaves only the user marker and skips the camera moves. Dealers with
        // an empty latitude or longitude get no marker and are left out of the bounds, but they
        // still use up their index. Marker numbers therefore stay equal to list position plus one:
        // the third dealer gets 3 even if the second had no coordinates.
        if (mDealerDatas != null) {
            for (int i = 0; i < mDealerDatas.size(); i++) {
                DealerData datas = mDealerDatas.get(i);
                if (!TextUtils.isEmpty(datas.getLatitude()) && !TextUtils.isEmpty(datas.getLongitude())) {
                    builder.include(new LatLng(Double.parseDouble(datas.getLatitude()), Double.parseDouble(datas.getLongitude())));
                    showMarkerCharge(new LatLng(Double.parseDouble(datas.getLatitude()), Double.parseDouble(datas.getLongitude())), R.drawable.map_icon_denza, i + 1);
                }
            }
            LatLngBounds bounds = builder.build();
            if (getActivity() != null) {
                // Fits the user and all plotted dealers with 100 dp of padding; the zoomTo after
                // it then sets level 5.6 while keeping the centre this move chose.
                mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, DisplayUtils.dip2px(getActivity(), 100)));
            }
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(5.6f));//5.6f
        }
        ll_content.setVisibility(View.GONE);
        dealer_bottom_ll.setVisibility(View.GONE);
    }

    private void initMap() {
        mAMap = mMapView.getMap();
        mAMap.getUiSettings().setScaleControlsEnabled(false);  //设置比例尺不显示
        mAMap.getUiSettings().setCompassEnabled(true);
        mAMap.getUiSettings().setZoomControlsEnabled(false);// 设置地图默认的Zoom按钮是否显示
        mAMap.setOnMarkerClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        if (getActivity() != null) {
            getActivity().unregisterReceiver(receiveBroadCast);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    private void showMarkerCharge(LatLng latLng, int bitmapSrc, int index) {
        MarkerOptions option = new MarkerOptions();
        // The marker number goes into period so onMarkerClick can find the dealer; index 1 also
        // becomes the initial highlighted marker.
        LatLng latLng_wayGo = new LatLng(latLng.latitude, latLng.longitude);
        option.position(latLng_wayGo);
        option.draggable(true);
        option.title("");
        option.snippet("");
        option.period(index);
        option.icon(BitmapDescriptorFactory.fromResource(bitmapSrc));
        if (index == 1) {
            marker_position = mAMap.addMarker(option);
        } else {
            mAMap.addMarker(option);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The previous highlight's icon is reset on every tap, including a tap on the user marker.
        if (marker_position != null) {
            marker_position.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_denza));
        }
        // A marker at the user marker's position opens no details. Otherwise the tapped marker is
        // highlighted and the panels are shown, and period 3, for example, selects list index 2.
        // Returning true marks the click as handled.
        if (!marker_location.getPosition().equals(marker.getPosition())) {
            marker_position = marker;
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_denza_pre));
            dealer_bottom_ll.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.VISIBLE);
            initChangerDetail(mDealerDatas.get(marker.getPeriod() - 1));
        }
        return true;
    }

    private void initChangerDetail(DealerData charge) {
        mDealerData = charge;
        tv_dealerSecondName.setText(charge.getDealerName());
        tv_phone_num.setText(charge.getTel());
        tv_address.setText(charge.getBusinessAddress());
    }

    @Override
    public void onClick(View v) {
        // Relocate re-runs the permission check, which redraws the user marker when permission is
        // granted; booking and navigation act on the dealer in mDealerData.
        switch (v.getId()) {
            case R.id.relocation_img:
                checkPermissionAndInitLocation();
                break;
            case R.id.ll_booking:
                clickBooking();
                break;
            case R.id.ll_navBtn:
                if (getContext()!=null){
                    List<String> list = new ArrayList<>();
                    if (Tool.isAvailable(getContext(),"com.autonavi.minimap")) {
                        list.add("高德地图");
                    }
                    if (Tool.isAvailable(getContext(),"com.baidu.BaiduMap")) {
                        list.add("百度地图");
                    }
                    list.add("语音导航");
                    BottomDialog dialog = new BottomDialog(getContext(), R.style.BottomDialogNew, list);
                    // Same option list and label dispatch as the dealer list screen, but aimed at
                    // the selected dealer instead of a row position.
                    dialog.setListViewItemListener(dealer -> {
                        switch (dealer) {
                            case "高德地图":
                                clickAMap();
                                break;
                            case "百度地图":
                                openBaiduNavi();
                                break;
                            case "语音导航":
                                clickNavBtn();
                                break;
                        }
                    });
                    dialog.show();
                }

                break;
        }
    }

    private void openBaiduNavi() {
        // Longitude is passed first, and the location parameter then puts the result's second
        // element before its first; the dealer's coordinates must parse as numbers.
        double[] doubles = Tool.gaoDeToBaidu(Double.parseDouble(mDealerData.getLongitude()), Double.parseDouble(mDealerData.getLatitude()));
        String uriChargeNavi = "baidumap://map/navi?location=" + doubles[1] + "," + doubles[0] + "&type=TIME";
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uriChargeNavi));
        intent.setPackage("com.baidu.BaiduMap");
        startActivity(intent);
    }

    /**
     * Starts at the position and address stored on BaseApplication and ends at the selected
     * dealer. The route opens only while the fragment still has a context, and an AMapException
     * shows its message in a long toast.
     */
    private void clickAMap() {
        //构造导航参数
        RoutePara routePara = new RoutePara();
        //设置起点
        routePara.setStartPoint(new LatLng(baseApplication.mLatitude, baseApplication.mLongitude));
        //设置终点。
        routePara.setEndPoint(new LatLng(Double.parseDouble(mDealerData.getLatitude()), Double.parseDouble(mDealerData.getLongitude())));
        //设置导航方式。
        routePara.setDrivingRouteStyle(1);
        //设置起点名称
        routePara.setStartName(baseApplication.mLocation.getAddress());
        //设置终点名称
        routePara.setEndName(mDealerData.getDealerName());
        try {
            //调起高德地图导航
            if (getContext() != null) {
                AMapUtils.openAMapDrivingRoute(routePara, getContext());
            }
        } catch (AMapException e) {
            //调起失败时提示错误信息
            Toast.makeText(getContext(), "" + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Passes the selected dealer's name, address, id and recommend value to BookServiceActivity,
     * with type set to the string 2.
     */
    private void clickBooking() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), BookServiceActivity.class);
        intent.putExtra("dealerName", mDealerData.getDealerName());
        intent.putExtra("dealerAddress", mDealerData.getBusinessAddress());
        intent.putExtra("dealerId", mDealerData.getId());
        intent.putExtra("type", "2");
        intent.putExtra("recommend", mDealerData.getRecommend());
        startActivity(intent);
    }

    private void clickNavBtn() {
        // Without a selected dealer the tap does nothing; otherwise voice navigation runs from the
        // stored position to the dealer.
        if (Tool.isEmpty(mDealerData)) {
            return;
        }
        NavUtils.clickNavBtn(getActivity(), new LatLng(baseApplication.mLatitude, baseApplication.mLongitude), new LatLng(Double.parseDouble(mDealerData.getLatitude()), Double.parseDouble(mDealerData.getLongitude())), false);
    }
}
