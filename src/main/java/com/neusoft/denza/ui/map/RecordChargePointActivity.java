/*
 * Shows one charging-log entry on an AMap map. It places a marker at a position stored on the
 * application object and another at the charger's coordinates, and fills text views with the
 * charger's name, address, date and time span, and duration. onCreate binds the views, takes the
 * map from the MapView, places the position marker, then reads and draws the log entry passed in
 * the intent, and only after that forwards onCreate to the MapView. The entry arrives in the
 * VALUES extra and a date string in VALUES_TIME. The relocate button places the position marker
 * again and recenters on it, and the activity's destroy, resume and pause callbacks are forwarded
 * to the MapView.
 */
package com.neusoft.denza.ui.map;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.response.ChargerlogSingle;
import com.neusoft.denza.ui.BaseActivity;
import com.neusoft.denza.ui.BaseApplication;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.DateFormat;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.Tool;
import com.neusoft.denza.utils.XLog;
import com.neusoft.denza.view.HeaderLayout;

public class RecordChargePointActivity extends BaseActivity  implements View.OnClickListener{
    /**
     * marker放大级别
     */
    private static final int ZOOM_TO = 14;

    private MapView mMapView;
    private BaseApplication baseApplication;
    private AMap mAMap;
    /**
     * The position marker is kept so initLocation can remove the old one before adding a new one.
     * The charger marker is not stored.
     */
    private Marker marker_location;
	private ImageView relocation_img;
    private TextView tv_chargeName, tv_detailedAddress;
    private TextView tv_date, tv_chargeTime;
    /**
     * VALUES must carry a serializable ChargerlogSingle, and VALUES_TIME a date string that is put
     * in front of the start and end times.
     */
    public static final String VALUES = "com.neusoft.denza.ui.map.RecordChargePointActivity.value";
    public static final String VALUES_TIME = "com.neusoft.denza.ui.map.RecordChargePointActivity.value_time";
    private ChargerlogSingle mChargerlogSingle;


    private HeaderLayout header;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The language setting is applied before super.onCreate and before the layout is inflated
        // below.
        AppLanguageUtils.updateLanguage();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_charge_point);
        // Chinese uses Roboto-Regular.ttf for the whole layout, and every other language uses
        // tahoma.ttf.
        if (AppLanguageUtils.isChinese()) {
            FontHelper.applyFont(this, findViewById(R.id.charge_point_record_layout),
                    "Roboto-Regular.ttf");
        } else {
            FontHelper.applyFont(this, findViewById(R.id.charge_point_record_layout),
                    "tahoma.ttf");
        }
        baseApplication = (BaseApplication) getApplication();
        initview();
        // initmap has to run before initLocation and initData, because both add markers through
        // mAMap.
        initmap();
        initLocation();
        initData();
        // The MapView receives onCreate only after both markers have been added and the camera has
        // moved.
        mMapView.onCreate(savedInstanceState);
    }

    private void initview() {
        initTitle();
        mMapView = (MapView) findViewById(R.id.mapView);
        tv_chargeName = (TextView) findViewById(R.id.tv_chargeName);
        tv_detailedAddress = (TextView) findViewById(R.id.tv_detailedAddress);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_chargeTime = (TextView) findViewById(R.id.tv_chargeTime);
        relocation_img =(ImageView) findViewById(R.id.relocation_img);
        relocation_img.setOnClickListener(this);
    }

    private void initmap() {
        mAMap = mMapView.getMap();
        mAMap.getUiSettings().setScaleControlsEnabled(false);
        mAMap.getUiSettings().setCompassEnabled(true);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
    }

    /**
     * 在当前位置显示标记并移动地图
     */
    private void initLocation() {
        // The coordinates are read straight from the application fields, with no check that they
        // have been set.
        LatLng latLng = new LatLng(baseApplication.mLatitude,
                baseApplication.mLongitude);
        // Removing the previous marker first means repeated relocate clicks leave only one
        // position marker on the map.
        if (marker_location != null)
            marker_location.remove();
        marker_location = mAMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .snippet("")
                        .title(ActionConst.carlocnow)
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                .decodeResource(getResources(),
                                        R.drawable.pos_user)))
                        .anchor(0.5f, 0.9F));
        // The map pans first and then sets zoom 14, so the position ends up centred at that zoom.
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(ZOOM_TO));
    }

    private void initData() {
        mChargerlogSingle = (ChargerlogSingle) getIntent().getSerializableExtra(VALUES);
        String time = getIntent().getStringExtra(VALUES_TIME);
        // Latitude and longitude are stored as strings. A null or non-numeric value makes
        // parseDouble throw, and activity creation fails.
        LatLng latLng = new LatLng(Double.parseDouble(mChargerlogSingle.getLatitude()),
                Double.parseDouble(mChargerlogSingle.getLongitude()));
        String name = "";
        if (!Tool.isEmpty(mChargerlogSingle.getName())) {
            name = mChargerlogSingle.getName();
        }
        // The common_charge format is the default. If the type is exactly "0", the label is
        // overwritten with the denza_charge format, using the same name (or "" when none is set).
        tv_chargeName.setText(String.format(getString(R.string.common_charge),  name));
        if (!Tool.isEmpty(mChargerlogSingle.getType()) && mChargerlogSingle.getType().equals("0")) {
            tv_chargeName.setText(String.format(getString(R.string.denza_charge),  name));
        }
        // The title and snippet are passed empty.
        showMarkerCharge(latLng, "", "", R.drawable.map_icon_else);
        // The camera recenters on the charger and keeps the zoom set in initLocation, so this is
        // the view the user first sees.
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        tv_detailedAddress.setText(mChargerlogSingle.getDesc());
        // For example, time "T", start "S" and end "E" produce "T S-E".
        tv_date.setText(time + " " + mChargerlogSingle.getStarttime() + "-" + mChargerlogSingle.getEndtime());
        // getTime() must parse as an int. DateFormat.FormatMin formats that number, and the result
        // is appended to the charge_time_txt label.
        tv_chargeTime.setText(getString(R.string.charge_time_txt) + DateFormat.FormatMin(Integer.parseInt(mChargerlogSingle.getTime()), this));
    }

    private void initTitle() {
        header = (HeaderLayout) findViewById(R.id.header);
        header.setMiddleText(R.string.charger_record);
        header.DisplayBtnLeft();
        header.setOnLeftBtnClickListener(new HeaderLayout.OnLeftBtnClickLisener() {
            @Override
            public void OnClick() {
                RecordChargePointActivity.this.finish();
            }
        });
    }

    /**
     * Builds a draggable marker from a drawable resource at a copy of latlng. The returned Marker
     * is not kept, so it stays until the map is destroyed.
     */
    private void showMarkerCharge(final LatLng latlng, String title, String snippet, int resources) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(latlng.latitude, latlng.longitude));
        markerOption.draggable(true);
        markerOption.icon(BitmapDescriptorFactory.fromResource(resources));
        mAMap.addMarker(markerOption);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The MapView must follow the activity lifecycle, so destroy is forwarded after super.
        mMapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        // Resume is forwarded so the map continues rendering.
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        XLog.i("TAG", "MapFragment:onPause()");
        // Pause is forwarded so the map stops rendering while the activity is in the background.
        mMapView.onPause();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The relocate button reruns initLocation, which replaces the position marker and
            // recenters at zoom 14.
            case R.id.relocation_img:
                initLocation();
                break;
        }
    }

}
