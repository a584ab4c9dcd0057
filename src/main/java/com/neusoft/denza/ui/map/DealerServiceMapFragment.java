/*
 * Shows a map with the user's position and one marker per dealer, and lets the user pick a dealer
 * to see its details and book a service. After the view is created, the map is set up and given
 * the saved state, and a permission check leads to initLocation, which places the user marker.
 * initMapPoint, called from outside with a DealerRes, rebuilds all markers and fits the camera.
 * Each dealer marker's period holds its 1-based list index, which onMarkerClick uses to fill the
 * detail panel and the fields clickBooking sends on. A broadcast with the close action finishes
 * the host activity.
 */
package com.neusoft.denza.ui.map;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.response.DealerData;
import com.neusoft.denza.data.response.DealerRes;
import com.neusoft.denza.ui.BaseApplication;
import com.neusoft.denza.ui.fragment.BaseFragment;
import com.neusoft.denza.utils.DialogUtils;
import com.neusoft.denza.utils.DisplayUtils;
import com.neusoft.denza.utils.SharedPreferencesUtil;
import com.neusoft.denza.utils.Tool;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class DealerServiceMapFragment extends BaseFragment implements AMap.OnMarkerClickListener, View.OnClickListener {
    /**
     * Zoom level applied after the camera is centred on the user's position.
     */
    private static final int ZOOM_TO = 14;

    /**
     * 地图
     */
    private MapView mMapView; //地图控件
    private AMap mAMap;
    /**
     * User-position marker, replaced on each redraw; onMarkerClick compares against its position
     * to tell it apart from dealer markers.
     */
    private Marker marker_location = null;
    /**
     * Dealer marker currently drawn with the highlighted icon; it is reset to the normal icon on
     * the next marker click.
     */
    private Marker marker_position = null;
    /**
     * Dealer list from the last initMapPoint call; a marker's period minus one indexes into it.
     */
    private List<DealerData> mDealerData;
    /**
     * 控件
     */
    private TextView tv_dealerSecondName;
    private TextView tv_phone_num;
    private TextView tv_address;
    private LinearLayout ll_content;
    private LinearLayout ll_booking;
    private BaseApplication baseApplication;
    /**
     * Selected dealer's values, set by initChangerDetail and passed on by clickBooking.
     */
    private String dealerSecondName;
    private String dealerAddress;
    private String dealerId;
    private String recommend;
    private ReceiveBroadCast receiveBroadCast;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCurrentViewFillTitle(R.layout.fragment_dealer_map_service);
        if (getActivity() != null) {
            baseApplication = (BaseApplication) getActivity().getApplication();
        }
        initView(view);
        initMap();
        // Forwards the saved state to the map view; the location check runs afterwards so the user
        // marker goes onto a set-up map.
        mMapView.onCreate(savedInstanceState);
        checkPermissionAndInitLocation();
    }

    /**
     * Three paths: with permission granted, the user marker is placed at once; if the stored flag
     * is unset, an explanation dialog comes first and then the runtime request; if the flag is
     * set, the user goes straight to the app settings dialog. A return from settings is handled in
     * onActivityResult.
     */
    private void checkPermissionAndInitLocation() {
        if (AndPermission.hasPermissions(this, permissions)) {
            initLocation();
        } else if (!SharedPreferencesUtil.getPrefBoolean("com.neusoft.denza.consts.location_permission", false)) {
            DialogUtils.showMsgDialog(getContext(), getString(R.string.location_permission_hint), new DialogUtils.OnMsgDialogBtnClickListener() {
                @Override
                public void onOkBtnClick(Dialog dialog) {
                    // The flag is set before the request, so later checks skip the explanation and
                    // show the settings dialog instead.
                    SharedPreferencesUtil.setPrefBoolean("com.neusoft.denza.consts.location_permission", true);
                    AndPermission.with(DealerServiceMapFragment.this).runtime().permission(permissions)
                            .onGranted(list -> initLocation())
                            .onDenied(list -> {
                                // A settings dialog appears only when the user has blocked further
                                // prompts; a plain denial shows nothing.
                                if (AndPermission.hasAlwaysDeniedPermission(getActivity(), permissions)) {
                                    DialogUtils.showSettingDialog(getContext(), getString(R.string.location_permission_setting), new DialogUtils.OnMsgDialogBtnClickListener() {
                                        @Override
                                        public void onOkBtnClick(Dialog dialog) {
                                            AndPermission.with(DealerServiceMapFragment.this).runtime().setting().start(REQUEST_LOCATION_PERMISSION_CODE);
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
            DialogUtils.showSettingDialog(getContext(), getString(R.string.location_permission_setting), new DialogUtils.OnMsgDialogBtnClickListener() {
                @Override
                public void onOkBtnClick(Dialog dialog) {
                    AndPermission.with(DealerServiceMapFragment.this).runtime().setting().start(REQUEST_LOCATION_PERMISSION_CODE);
                }

                @Override
                public void onCancelBtnClick(Dialog dialog) {

                }
            });
        }
    }

    /**
     * Request code for the settings screen; onActivityResult matches it.
     */
    private static final int REQUEST_LOCATION_PERMISSION_CODE = 272;
    String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Permissions are checked again because the settings screen reports no grant result of its
        // own.
        if (requestCode == REQUEST_LOCATION_PERMISSION_CODE && AndPermission.hasPermissions(this, permissions)) {
            initLocation();
        }
    }

    /**
     * Uses the coordinates stored on the application object and does not fetch a location itself.
     * It removes the old user marker first so repeated calls, such as from the relocation button,
     * leave only one. The anchor (0.5, 0.9) puts the icon's lower-centre point on the position.
     */
    final void initLocation() {
        LatLng latLng = new LatLng(baseApplication.mLatitude, baseApplication.mLongitude);
        if (!Tool.isEmpty(marker_location)) {
            marker_location.remove();
        }
        BitmapDescriptor startBD = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(DealerServiceMapFragment.this.getResources(), R.drawable.pos_user));
        marker_location = mAMap.addMarker(new MarkerOptions().position(latLng).snippet("")
                .title(ActionConst.carlocnow).icon(startBD).anchor(0.5f, 0.9f));
        // The camera is centred first and then zoomed, as two separate updates.
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(ZOOM_TO));
    }

    private void initView(View view) {
        mMapView = (MapView) view.findViewById(R.id.mapView);
        view.findViewById(R.id.relocation_img).setOnClickListener(this);
        tv_dealerSecondName = (TextView) view.findViewById(R.id.tv_dealerSecondName);
        tv_phone_num = (TextView) view.findViewById(R.id.tv_phone_num);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        ll_booking = (LinearLayout) view.findViewById(R.id.ll_booking);
        ll_booking.setOnClickListener(this);
        // The receiver is registered here and unregistered in onDestroy, each only when an
        // activity is attached.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ClOSE_SERVICE_MAP_FRAGMENT");
        if (getActivity() != null) {
            getActivity().registerReceiver(receiveBroadCast, intentFilter);
        }
    }

    /**
     * Clearing the map removes every marker, including the user marker, which is then added again.
     * The bounds hold the user's position plus each dealer that has both coordinates. For example,
     * with three dealers where the second has no longitude, markers get periods 1 and 3, and
     * clicking the one with period 3 reads mDealerData.get(2). A non-numeric coordinate makes
     * Double.parseDouble throw NumberFormatException.
     */
    public void initMapPoint(DealerRes dealerRes) {
        mDealerData = dealerRes.getDealers();
        mAMap.clear();
        LatLng latLng = new LatLng(baseApplication.mLatitude, baseApplication.mLongitude);
        if (!Tool.isEmpty(marker_location)) {
            marker_location.remove();
        }
        BitmapDescriptor startBD = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(DealerServiceMapFragment.this.getResources(), R.drawable.pos_user));
        marker_location = mAMap.addMarker(new MarkerOptions().position(latLng).snippet("")
                .title(ActionConst.carlocnow).icon(startBD).anchor(0.5f, 0.9f));
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(new LatLng(baseApplication.mLatitude, baseApplication.mLongitude));
        for (int i = 0; mDealerData != null && i < mDealerData.size(); i++) {
            DealerData data = mDealerData.get(i);
            if (!TextUtils.isEmpty(data.getLatitude()) && !TextUtils.isEmpty(data.getLongitude())) {
                builder.include(new LatLng(Double.parseDouble(data.getLatitude()), Double.parseDouble(data.getLongitude())));
                showMarkerCharge(new LatLng(Double.parseDouble(data.getLatitude()), Double.parseDouble(data.getLongitude())), R.drawable.map_icon_denza, i + 1);
            }
        }
        // The builder always holds at least the user's point, so it can be built whenever the list
        // is non-null; a null list leaves the camera where it is.
        if (mDealerData != null) {
            LatLngBounds latLngBounds = builder.build();
            if (getActivity() != null) {
                // Fits the user and all dealers on screen with 100 dp of padding.
                mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, DisplayUtils.dip2px(getActivity(), 100.0F)));
            }
        }
        // The detail panel is hidden after a redraw because the old selection may be gone.
        ll_content.setVisibility(View.GONE);
        ll_booking.setVisibility(View.GONE);
    }

    private void initMap() {
        mAMap = mMapView.getMap();
        mAMap.getUiSettings().setScaleControlsEnabled(false);
        mAMap.getUiSettings().setCompassEnabled(true);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.setOnMarkerClickListener(this);
    }

    /**
     * Passes destroy on to the map view and unregisters the receiver set up in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        if (getActivity() != null) {
            getActivity().unregisterReceiver(receiveBroadCast);
        }
    }

    /**
     * The map view needs the fragment's resume and pause passed on to it.
     */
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

    /**
     * The period carries the 1-based list index so a click can find its dealer. Only the marker
     * with index 1 is kept in marker_position, so the first click has a marker to reset.
     */
    private void showMarkerCharge(LatLng latLng, int newIcon, int index) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(latLng.latitude, latLng.longitude));
        markerOptions.draggable(true);
        markerOptions.title("");
        markerOptions.snippet("");
        markerOptions.period(index);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(newIcon));
        if (index == 1) {
            marker_position = mAMap.addMarker(markerOptions);
        } else {
            mAMap.addMarker(markerOptions);
        }
    }

    /**
     * The previous highlight is reset first. If the clicked marker is not at the user marker's
     * position, it is highlighted and its dealer is shown; a dealer at exactly the user's position
     * is treated as the user marker. Returning true tells the map the click has been handled.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker_position != null) {
            marker_position.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_denza));
        }
        if (!marker_location.getPosition().equals(marker.getPosition())) {
            marker_position = marker;
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_denza_pre));
            ll_content.setVisibility(View.VISIBLE);
            ll_booking.setVisibility(View.VISIBLE);
            initChangerDetail(mDealerData.get(marker.getPeriod() - 1));
        }
        return true;
    }

    /**
     * Fills the panel's text views and keeps the values for the booking screen.
     */
    private void initChangerDetail(DealerData dealerData) {
        tv_dealerSecondName.setText(dealerData.getDealerName());
        tv_phone_num.setText(dealerData.getTel());
        tv_address.setText(dealerData.getBusinessAddress());
        dealerSecondName = dealerData.getDealerName();
        dealerAddress = dealerData.getBusinessAddress();
        dealerId = dealerData.getId();
        recommend = dealerData.getRecommend();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relocation_img:
                checkPermissionAndInitLocation();
                break;
            case R.id.ll_booking:
                clickBooking();
                break;
        }
    }

    /**
     * Sends the selected dealer's stored values plus a type of "1" to BookServiceActivity.
     */
    private void clickBooking() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), BookServiceActivity.class);
        intent.putExtra("dealerName", dealerSecondName);
        intent.putExtra("dealerAddress", dealerAddress);
        intent.putExtra("dealerId", dealerId);
        intent.putExtra("recommend", recommend);
        intent.putExtra("type", "1");
        startActivity(intent);
    }

    /**
     * On the close action, finishes the activity hosting this fragment.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
