/*
 * Lets the user pick a route's start and end, shows the active route preferences and the saved
 * routes, and opens the route display. Tapping either endpoint opens RouteSelectBySearchActivity
 * with a route_type extra. The chosen RouteInfoBean comes back as a BaseEvent through EventBus,
 * and handlerEvent stores it in startBean or endBean and writes its name into the matching text
 * view. Text watchers on both views keep startFilled and endFilled in step and enable the confirm
 * button only when both are non-empty. Confirming builds a RouteData, saves it as a RouteRecord
 * through RouteRecordManager, starts RouteShowActivity and asks the presenter to reload the list,
 * which arrives in showRouteRecords.
 */
package com.solbelio.chargingpilesdk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.repository.RouteRecordManager;
import com.solbelio.chargingpilesdk.app.MyApplication;
import com.solbelio.chargingpilesdk.search.adapter.RouteRecordAdapter;
import com.solbelio.chargingpilesdk.mvp.view.RouteRecordView;
import com.solbelio.chargingpilesdk.model.entity.bean.RouteData;
import com.solbelio.chargingpilesdk.model.entity.bean.RouteInfoBean;
import com.solbelio.chargingpilesdk.model.entity.eventbus.BaseEvent;
import com.solbelio.chargingpilesdk.model.entity.table.RouteRecord;
import com.solbelio.chargingpilesdk.presenter.RouteRecordPresenter;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.view.activity.base.ToolbarBaseActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class RouteMainActivity extends ToolbarBaseActivity implements RouteRecordView {

    RelativeLayout settingLayout;
    TextView defaultText;
    TextView avoidCongestionText;
    TextView avoidCostText;
    TextView noHighwayText;
    TextView priorityHighwayText;
    TextView startText;
    TextView endText;
    ImageView exchangeButton;
    TextView sureButton;
    RecyclerView recordList;

    /**
     * The selected endpoints, replaced by handlerEvent and swapRoutes and read by buildRouteData.
     * endBean stays null until an end point arrives by event or a swap moves startBean into it.
     */
    private RouteInfoBean startBean;
    private RouteInfoBean endBean;

    private RouteRecordAdapter routeAdapter;
    private RouteRecordPresenter presenter;

    /**
     * Track whether each text view is non-empty. startFilled starts true to match the default
     * startBean set in initView, while the end still has to be chosen.
     */
    private boolean startFilled = true;
    private boolean endFilled = false;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_route_main);
        setCenterTitle("路径规划");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        settingLayout = findViewById(R.id.evsdk_rl_setting);
        defaultText = findViewById(R.id.evsdk_tv_default);
        avoidCongestionText = findViewById(R.id.evsdk_tv_avoid_congestion);
        avoidCostText = findViewById(R.id.evsdk_tv_avoid_cost);
        noHighwayText = findViewById(R.id.evsdk_tv_no_highway);
        priorityHighwayText = findViewById(R.id.evsdk_tv_priority_highway);
        startText = findViewById(R.id.evsdk_tv_start);
        endText = findViewById(R.id.evsdk_tv_end);
        exchangeButton = findViewById(R.id.evsdk_iv_exchange);
        sureButton = findViewById(R.id.evsdk_tv_sure);
        recordList = findViewById(R.id.evsdk_rv_record);

        // The presenter gets this activity as its view and hands loaded records to
        // showRouteRecords; onDestroy detaches it.
        presenter = new RouteRecordPresenter(this, this);

        // The default start is the user's own location, with the same resource string as name and
        // address and both coordinate strings left blank.
        startBean = new RouteInfoBean(getResourceString(R.string.evsdk_my_location),
                getResourceString(R.string.evsdk_my_location), "", "");
    }

    @Override
    protected void obtainData() {
        // This registration pairs with the unregister in onDestroy; after it, handlerEvent
        // receives endpoint picks and refresh requests.
        EventBusUtil.register(this);
        presenter.loadRouteRecords();
    }

    @Override
    protected void initEvent() {
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RouteMainActivity.this, RouteSettingActivity.class));
            }
        });
        startText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RouteMainActivity.this, RouteSelectBySearchActivity.class);
                // The route_type value matches one of the event types that handlerEvent checks, so
                // the pick can be routed back to the right endpoint.
                intent.putExtra("route_type", "route_start");
                startActivity(intent);
            }
        });
        endText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RouteMainActivity.this, RouteSelectBySearchActivity.class);
                intent.putExtra("route_type", "route_end");
                startActivity(intent);
            }
        });

        startText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also fires on the programmatic setText calls in handlerEvent and
                // swapRoutes, so the flag follows every change, not only typing.
                if (!TextUtils.isEmpty(s.toString())) {
                    startFilled = true;
                } else {
                    startFilled = false;
                }
                updateSureButton();
            }
        });
        endText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    endFilled = true;
                } else {
                    endFilled = false;
                }
                updateSureButton();
            }
        });

        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swapRoutes();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same RouteData is saved to history and passed as the route_data extra. The
                // reload afterwards lets the history list show the new route.
                RouteData data = buildRouteData();
                saveRouteRecord(data);

                Intent intent = new Intent(RouteMainActivity.this, RouteShowActivity.class);
                intent.putExtra("route_data", data);
                startActivity(intent);

                presenter.loadRouteRecords();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Without this, the bus would keep a reference to the destroyed activity and keep
        // delivering events to it.
        EventBusUtil.unregister(this);

        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so changes made in RouteSettingActivity show when the user
        // comes back.
        updateTipVisibility();
    }

    /**
     * 路径记录
     */
    @Override
    public void showRouteRecords(List<RouteRecord> list) {
        // A new adapter is built on every load, so earlier header and footer views are dropped.
        // They are added again only for a non-empty list, which leaves an empty history without
        // them.
        routeAdapter = new RouteRecordAdapter(this, list);
        recordList.setLayoutManager(new LinearLayoutManager(this));
        recordList.setHasFixedSize(false);
        recordList.setAdapter(routeAdapter);
        if (list.size() > 0) {
            addClearHeader(recordList);
            addHeaderView(recordList);
        }
    }

    @Subscribe
    public void handlerEvent(BaseEvent event) {
        // event.getType() must be non-null or equals throws. Setting the text fires the watchers,
        // which update the filled flags and the confirm button.
        if (event.getType().equals("route_start")) {
            startBean = event.getRouteInfoBean();
            startText.setText(startBean.getRoute_name());
        } else if (event.getType().equals("route_end")) {
            endBean = event.getRouteInfoBean();
            endText.setText(endBean.getRoute_name());
        } else if (event.getType().equals("event_refresh_localdata")) {
            presenter.loadRouteRecords();
        }
    }

    /**
     * Swaps both the visible names and the beans behind them, so each text still matches its bean.
     * Example: start "A" with bean a and end "B" with bean b become start "B" with b and end "A"
     * with a. Each setText fires a watcher, so the confirm button is checked again.
     */
    private void swapRoutes() {
        String start = startText.getText().toString();
        String end = endText.getText().toString();

        RouteInfoBean startInfo = startBean;
        RouteInfoBean endInfo = endBean;

        startText.setText(end);
        startBean = endInfo;

        endText.setText(start);
        endBean = startInfo;
    }

    /**
     * Shows one label for each preference enabled in MyApplication, or only the default label when
     * none is enabled. All four labels are hidden first, so a preference switched off since the
     * last resume disappears. Example: avoid-cost and no-highway on shows those two labels and
     * hides the default.
     */
    private void updateTipVisibility() {
        boolean isAvoidCongestion = MyApplication.isAvoidCongestion();
        boolean isAvoidCost = MyApplication.isAvoidCost();
        boolean isNoHighway = MyApplication.isNoHighway();
        boolean isPriorityHighway = MyApplication.isPriorityHighway();

        avoidCongestionText.setVisibility(View.GONE);
        avoidCostText.setVisibility(View.GONE);
        noHighwayText.setVisibility(View.GONE);
        priorityHighwayText.setVisibility(View.GONE);

        if (!isAvoidCongestion && !isAvoidCost && !isNoHighway && !isPriorityHighway) {
            defaultText.setVisibility(View.VISIBLE);
        } else {
            defaultText.setVisibility(View.GONE);
            if (isAvoidCongestion) {
                avoidCongestionText.setVisibility(View.VISIBLE);
            }
            if (isAvoidCost) {
                avoidCostText.setVisibility(View.VISIBLE);
            }
            if (isNoHighway) {
                noHighwayText.setVisibility(View.VISIBLE);
            }
            if (isPriorityHighway) {
                priorityHighwayText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Chooses the direction by checking whether the start text still equals startBean's name. If
     * it does, startBean is the start and endBean the end; otherwise the two beans go in reverse
     * order. Example: start text "Home" with startBean named "Home" gives a route from Home to
     * endBean. Both beans must be non-null here.
     */
    private RouteData buildRouteData() {
        if (startText.getText().toString().equals(startBean.getRoute_name())) {
            return new RouteData(startBean.getRoute_name(),
                    startBean.getRoute_poi_jing(),
                    startBean.getRoute_poi_wei(),
                    endBean.getRoute_name(),
                    endBean.getRoute_poi_jing(),
                    endBean.getRoute_poi_wei());
        } else {
            return new RouteData(endBean.getRoute_name(),
                    endBean.getRoute_poi_jing(),
                    endBean.getRoute_poi_wei(),
                    startBean.getRoute_name(),
                    startBean.getRoute_poi_jing(),
                    startBean.getRoute_poi_wei());
        }
    }

    private void addHeaderView(RecyclerView view) {
        View headerView = LayoutInflater.from(this).inflate(R.layout.evsdk_item_headerview, view, false);
        routeAdapter.setHeaderView(headerView);
    }

    /**
     * Installs the clear layout as the adapter's footer. showRouteRecords calls this before
     * addHeaderView.
     */
    private void addClearHeader(RecyclerView view) {
        View footerView = LayoutInflater.from(this).inflate(R.layout.evsdk_item_clear, view, false);
        routeAdapter.setFooterView(footerView);
    }

    private void saveRouteRecord(RouteData routeData) {
        RouteRecord routeSearchAddress = new RouteRecord();
        routeSearchAddress.setStart_name(routeData.getStart_name());
        routeSearchAddress.setStart_poi_jing(routeData.getStart_poi_jing());
        routeSearchAddress.setStart_poi_wei(routeData.getStart_poi_wei());
        routeSearchAddress.setEnd_name(routeData.getEnd_name());
        routeSearchAddress.setEnd_poi_jing(routeData.getEnd_poi_jing());
        routeSearchAddress.setEnd_poi_wei(routeData.getEnd_poi_wei());
        // Both fields get the current time in whole seconds as text; for example, 1700000000999 ms
        // becomes "1700000000". The clock is read twice, so the two values can differ by one
        // second at a boundary.
        routeSearchAddress.setCreat_time(System.currentTimeMillis() / 1000 + "");
        routeSearchAddress.setCreat_tag(System.currentTimeMillis() / 1000 + "");

        RouteRecordManager.getInstance().saveRouteRecord(routeSearchAddress);
    }

    private void updateSureButton() {
        // Enabled only when both endpoints have text; if either one is empty, the button is
        // disabled.
        if (endFilled && startFilled) {
            sureButton.setEnabled(true);
        } else {
            sureButton.setEnabled(false);
        }
    }
}
