/*
 * Lists charging stations around a map point passed in the intent. obtainData turns the point into
 * a fixed-size box, adds filter settings from MyApplication and asks StationListPresenter to load
 * stations. The presenter answers through showZhanList, showZhanListError or showZhanListMessage,
 * and each of these closes the loading dialog.
 */
package com.solbelio.chargingpilesdk.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.app.MyApplication;
import com.solbelio.chargingpilesdk.mvp.view.ZhanListView;
import com.solbelio.chargingpilesdk.model.entity.bean.Zhan;
import com.solbelio.chargingpilesdk.presenter.StationListPresenter;
import com.solbelio.chargingpilesdk.search.adapter.StationAdapter;
import com.solbelio.chargingpilesdk.util.ToastUtils;
import com.solbelio.chargingpilesdk.view.activity.base.ToolbarBaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhanListActivity extends ToolbarBaseActivity implements ZhanListView {
    RecyclerView zhanRecycler;
    TextView emptyText;
    /**
     * Built in obtainData and passed to both the presenter and the adapter.
     */
    private LatLng center = null;
    private double centerLon, centerLat;
    private StationAdapter zhanAdapter;

    private StationListPresenter zhanPresenter;

    @Override
    protected void initEvent() {

    }

    @Override
    public void showZhanListError(String errorText) {
        dismissLoadingDialog();

        // An error replaces the list with its message, shown in emptyText.
        emptyText.setText(errorText);
        emptyText.setVisibility(View.VISIBLE);
        zhanRecycler.setVisibility(View.GONE);
    }

    @Override
    public void showZhanListMessage(String message) {
        dismissLoadingDialog();

        ToastUtils.showToast(message);
    }

    @Override
    protected void initView() {
        setCenterTitle(getResourceString( R.string.evsdk_zhan_list));

        zhanRecycler = findViewById(R.id.evsdk_rv_zhan);
        emptyText = findViewById(R.id.evsdk_tv);

        // The presenter is created here and used in obtainData, so this method must run first.
        zhanPresenter = new StationListPresenter(this, this);
    }

    @Override
    public void showZhanList(List<Zhan> zhans) {
        dismissLoadingDialog();

        // Each result builds a new adapter that receives center.
        zhanAdapter = new StationAdapter(this, zhans, this, center);

        zhanRecycler.setLayoutManager(new LinearLayoutManager(this));
        zhanRecycler.setHasFixedSize(false);
        zhanRecycler.setAdapter(zhanAdapter);
    }

    @Override
    protected void obtainData() {
        // Missing extras default to 0, which gives a centre at longitude 0, latitude 0.
        centerLon = getIntent().getDoubleExtra("center_lon", 0);
        centerLat = getIntent().getDoubleExtra("center_lat", 0);
        center = new LatLng(centerLat, centerLon);


        double offsetLng = 0.04741445472885886;
        double offsetLat = 0.041842459916509256;

        // The corners are the centre shifted by fixed offsets. For a centre at lon 120.0, lat
        // 30.0, poi_lux is 120.0 minus 0.0474… ≈ 119.9526 and poi_luy is 30.0 plus 0.0418… ≈
        // 30.0418. poi_rdx and poi_rdy shift the other way, giving a box centred on the point.
        String poi_lux = String.valueOf(center.longitude - offsetLng);
        String poi_luy = String.valueOf(center.latitude + offsetLat);

        String poi_rdx = String.valueOf(center.longitude + offsetLng);
        String poi_rdy = String.valueOf(center.latitude - offsetLat);

        Map<String, String> cond = new HashMap<>();
        cond.put("poi_lux", poi_lux);
        cond.put("poi_luy", poi_luy);
        cond.put("poi_rdx", poi_rdx);
        cond.put("poi_rdy", poi_rdy);

        cond.put("eletype", MyApplication.getEleType());
        cond.put("payway", MyApplication.getPayWay());
        cond.put("supplier", MyApplication.getSupplier());

        showLoadingDialog("数据加载中");
        // setLocation receives the centre before loadStations is called.
        zhanPresenter.setLocation(center);
        zhanPresenter.loadStations(cond);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (zhanPresenter != null) {
            zhanPresenter.detachView();
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_zhan_list);
    }

}
