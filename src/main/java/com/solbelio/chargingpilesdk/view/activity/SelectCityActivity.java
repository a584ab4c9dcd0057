/*
 * Lets the user pick a city from an alphabetically sorted, side-indexed list that sits under three
 * header rows: the located city, recent cities and hot cities. obtainData asks the presenter for
 * the city list, and showCityResults passes it to loadCities. loadCities sorts the cities, feeds
 * the adapter and the index, builds the recent list from stored CityRecords and asks for hot city
 * names. showHotCities matches those names against allCities, fills the hot header, and then
 * starts a single AMap location fix whose callback writes into the top header. Typing filters
 * allCities through the presenter into searchRecycler, which is filled by showAllCities. Picking a
 * city saves a CityRecord, posts an EventBus event and closes the screen.
 */
package com.solbelio.chargingpilesdk.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.search.adapter.CityAdapter2;
import com.solbelio.chargingpilesdk.search.adapter.CityListAdapter;
import com.solbelio.chargingpilesdk.adapter.base.CommonViewHolder;
import com.solbelio.chargingpilesdk.adapter.base.DividerItemDecoration;
import com.solbelio.chargingpilesdk.adapter.base.HeaderFooterAdapter;
import com.solbelio.chargingpilesdk.mvp.view.CityView;
import com.solbelio.chargingpilesdk.view.adapter.base.ListItemAdapter;
import com.solbelio.chargingpilesdk.model.entity.bean.AllCityBean;
import com.solbelio.chargingpilesdk.model.entity.bean.CityHeaderBean;
import com.solbelio.chargingpilesdk.model.entity.bean.CityTopHeaderBean;
import com.solbelio.chargingpilesdk.model.entity.eventbus.BaseEvent;
import com.solbelio.chargingpilesdk.model.entity.table.CityRecord;
import com.solbelio.chargingpilesdk.other.indexlib.widget.IndexBar;
import com.solbelio.chargingpilesdk.library.indexlib.bean.IndexEntity;
import com.solbelio.chargingpilesdk.library.indexlib.decoration.IndexDecoration;
import com.solbelio.chargingpilesdk.presenter.SelectCityPresenter;
import com.solbelio.chargingpilesdk.repository.CityRecordManager;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.util.InitUtil;
import com.solbelio.chargingpilesdk.util.ToastUtils;
import com.solbelio.chargingpilesdk.view.activity.base.ToolbarBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends ToolbarBaseActivity implements CityView, AMapLocationListener {

    /**
     * cityRecycler and indexBar share this layout manager, so a tap on the index scrolls the same
     * list.
     */
    private LinearLayoutManager layoutManager;
    private RecyclerView cityRecycler;//城市列表
    private CityAdapter2 cityAdapter;
    /**
     * Wraps cityAdapter and puts three header rows at adapter positions 0 to 2, ahead of the city
     * rows.
     */
    private HeaderFooterAdapter sectionAdapter;

    RecyclerView searchRecycler;
    private CityListAdapter searchAdapter;


    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    /**
     * Stays null until the top header is bound; onLocationChanged writes to it directly instead of
     * rebinding the header.
     */
    private TextView currentCityText; // 城市显示的TextView
    private TextView locateButton; // 定位按钮

    /**
     * Set only on a successful fix. Until then, taps on the top header do nothing.
     */
    private LatLng currentLatLng;
    /**
     * Starts as "" so that appending it to header text adds nothing before a fix.
     */
    private String currentCity = "";
    private Context context;

    /**
     * Holds the two list headers first and then every city. IndexBar and IndexDecoration both read
     * it, so its order must match the adapter rows that follow the top header.
     */
    private List<IndexEntity> indexItems;
    private List<CityHeaderBean> headerBeans;

    private TextView sideBarHint;//HintTextView
    private IndexBar indexBar;//IndexBar
    private IndexDecoration indexDecoration;

    private List<AllCityBean> allCities;//所有城市
    /**
     * Filled in showHotCities in the order the names arrive; names with no match in allCities are
     * left out.
     */
    private List<AllCityBean> searchedCities;//热门城市

    private SelectCityPresenter cityPresenter;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_select_city);
    }

    @Override
    protected void initView() {
        showSearchLayout(View.VISIBLE);
        getSearchEdit().setHint(R.string.evsdk_select_city_hint);
        getToolbar().setFocusable(true);
        getToolbar().setFocusableInTouchMode(true);
        getSearchText().setVisibility(View.GONE);
        searchRecycler = findViewById(R.id.evsdk_rv_search);
        context = this;

        cityPresenter = new SelectCityPresenter(this, this);

        this.cityRecycler = findViewById(R.id.evsdk_rv);
        this.layoutManager = new LinearLayoutManager(this);
        this.cityRecycler.setLayoutManager(layoutManager);

        indexItems = new ArrayList<>();
        headerBeans = new ArrayList<>();
        //最近和热门两个header初始共用同一个空列表
        ArrayList<AllCityBean> firstList = new ArrayList<>();
        // The two list headers go into the index ahead of the cities, so the bar and the section
        // titles treat them as sections of their own.
        headerBeans.add(new CityHeaderBean(firstList, getResourceString(R.string.evsdk_recent_view), "近"));
        headerBeans.add(new CityHeaderBean(firstList, "热门城市", "热"));

        indexItems.addAll(headerBeans);
        // allCities is still null at this point; loadCities supplies the items later through
        // setItems.
        cityAdapter = new CityAdapter2(this, R.layout.evsdk_item_select_city, allCities, this);
        sectionAdapter = new HeaderFooterAdapter(cityAdapter) {
            @Override
            protected void bindItem(CommonViewHolder holder, int position, int layoutId, Object item) {
                // Header rows are told apart by layout id. The grid headers get a fresh inner
                // adapter on each bind, so a list swapped in with setCityList shows up on the next
                // rebind.
                if (layoutId == R.layout.evsdk_item_header) {
                    CityHeaderBean cityHeaderBean = (CityHeaderBean) item;
                    RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.evsdk_rv_city);
                    ListItemAdapter headerAdapter = new ListItemAdapter<AllCityBean>(context, R.layout.evsdk_item_header_item, cityHeaderBean.getCityList()) {
                        @Override
                        public void bindItem(CommonViewHolder holder, AllCityBean city) {
                            holder.setText2(R.id.tvName, city.getCity());
                            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The creation time is stored in whole seconds as a string,
                                    // for example 12345 ms becomes "12".
                                    CityRecord cityRecord = new CityRecord();
                                    cityRecord.setCity(city.getCity());
                                    cityRecord.setPoi_jing(city.getPoi_jing());
                                    cityRecord.setPoi_wei(city.getPoi_wei());
                                    cityRecord.setCnt(city.getCnt());
                                    cityRecord.setPinyin(city.getPinyin());
                                    cityRecord.setCreat_time((System.currentTimeMillis() / 1000) + "");
                                    // The record is saved before the event is posted and before
                                    // finish, so the recent list already holds this city the next
                                    // time the picker loads.
                                    CityRecordManager.getInstance().saveCityRecord(cityRecord);
                                    InitUtil.getInstance().setmCurrentCity(city.getCity());
                                    // The coordinates are parsed from the stored strings, with
                                    // poi_jing as longitude and poi_wei as latitude (as the top
                                    // header fills them). A non-numeric value makes parseDouble
                                    // throw.
                                    EventBusUtil.post(new BaseEvent("event_select_city",
                                            Double.parseDouble(city.getPoi_jing()),Double.parseDouble(city.getPoi_wei())));
                                    finish();
                                }
                            });
                        }
                    };
                    recyclerView.setAdapter(headerAdapter);
                    //每行3个
                    recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                } else if (layoutId == R.layout.evsdk_item_header_top) {
                    CityTopHeaderBean topHeaderBean = (CityTopHeaderBean) item;
                    // The views are kept in fields so that onLocationChanged can update them in
                    // place.
                    currentCityText = (TextView) holder.findView(R.id.evsdk_tv_current_city);
                    // At first the header text is "定位城市：" with an empty currentCity, so later
                    // binds append whatever city has been located since.
                    holder.setText2(R.id.evsdk_tv_current_city, topHeaderBean.getTxt()+currentCity);
                    locateButton = (TextView) holder.findView(R.id.evsdk_tv_location);
                    holder.setOnClickListener2(R.id.evsdk_tv_location, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The button stays disabled until onLocationChanged re-enables it.
                            // locationClient is normally created in startLocation after the hot
                            // cities are shown; a tap before then creates it here.
                            showLoadingDialog("正在定位...");
                            if (locationClient == null) {
                                startLocation();
                            } else {
                                locationClient.startLocation();
                            }
                            locateButton.setEnabled(false);
                        }
                    });

                    holder.setOnClickListener2(R.id.evsdk_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only acts once both a city name and coordinates are known. It stores
                            // the located city with empty cnt and pinyin, then posts a
                            // move-to-current-location event, which carries no coordinates.
                            if (!StringUtils.isEmpty(currentCity)) {
                                if(currentLatLng == null){
                                    return;
                                }
                                final CityRecord cityRecord = new CityRecord();
                                cityRecord.setCity(currentCity);
                                cityRecord.setPoi_jing(currentLatLng.longitude + "");
                                cityRecord.setPoi_wei(currentLatLng.latitude + "");
                                cityRecord.setCnt("");
                                cityRecord.setPinyin("");
                                cityRecord.setCreat_time((System.currentTimeMillis() / 1000) + "");
                                CityRecordManager.getInstance().saveCityRecord(cityRecord);
                                EventBusUtil.post(new BaseEvent("event_move_current_location"));
                                finish();
                            }
                        }
                    });
                }
            }
        };
        // Top header at position 0, recent header at 1, hot header at 2.
        sectionAdapter.setHeader(0, R.layout.evsdk_item_header_top, new CityTopHeaderBean("定位城市：" + currentCity));
        sectionAdapter.setHeader(1, R.layout.evsdk_item_header, headerBeans.get(0));
        sectionAdapter.setHeader(2, R.layout.evsdk_item_header, headerBeans.get(1));

        cityRecycler.setAdapter(sectionAdapter);
        // The title height of 28 dp and text size of 14 sp are converted to pixels. The header
        // offset is 3 - 2 = 1: only the top header is missing from indexItems, so index entry i
        // sits at adapter position i + 1.
        indexDecoration = new IndexDecoration(this, indexItems)
                .setTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics()))
                .setTitleBackgroundColor(getResourceColor(R.color.evsdk_color_f4))
                .setTitleTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()))
                .setTitleTextColor(context.getResources().getColor(R.color.evsdk_color_68))
                .setHeaderViewCount(sectionAdapter.getHeaderCount() - headerBeans.size());
        cityRecycler.addItemDecoration(indexDecoration);
        cityRecycler.addItemDecoration(new DividerItemDecoration(context, 1));

        sideBarHint = findViewById(R.id.tvSideBarHint);
        indexBar = findViewById(R.id.indexBar);
        // Uses the same offset of 1 as the decoration, so a bar tap lands on the matching row.
        indexBar.setHintTextView(sideBarHint)
                .setNeedRealIndex(true)
                .setLayoutManager(layoutManager)
                .setHeaderViewCount(sectionAdapter.getHeaderCount() - headerBeans.size());
    }

    @Override
    protected void initEvent() {
        getClearIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing also puts the full indexed list back and empties any earlier matches.
                getSearchEdit().setText("");
                getClearIcon().setVisibility(View.GONE);
                cityRecycler.setVisibility(View.VISIBLE);
                indexBar.setVisibility(View.VISIBLE);
                searchRecycler.setVisibility(View.GONE);
                if (searchAdapter != null) {
                    searchAdapter.clearData();
                    searchAdapter.notifyDataSetChanged();
                }
            }
        });

        getSearchEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.e();
                String key = s.toString().trim();
                LogUtils.e(key);
                // A non-empty key typed before the cities load only shows the clear icon; the full
                // list stays visible.
                if (!TextUtils.isEmpty(key)) {
                    getClearIcon().setVisibility(View.VISIBLE);
                    // allCities is null until loadCities runs, so filtering waits until that has
                    // happened.
                    if (allCities != null && allCities.size() > 0) {
                        cityPresenter.filterCities(allCities, key);
                        cityRecycler.setVisibility(View.GONE);
                        indexBar.setVisibility(View.GONE);
                        searchRecycler.setVisibility(View.VISIBLE);
                    }
                } else {
                    getClearIcon().setVisibility(View.GONE);
                    cityRecycler.setVisibility(View.VISIBLE);
                    indexBar.setVisibility(View.VISIBLE);
                    searchRecycler.setVisibility(View.GONE);
                    if (searchAdapter != null) {
                        searchAdapter.clearData();
                        searchAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //滑动列表时隐藏输入法
        cityRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideInput();
            }
        });

        searchRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideInput();
            }
        });
    }

    @Override
    protected void obtainData() {
        // Starts the loading chain that ends with the location fix.
        cityPresenter.requestCityList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cityPresenter != null) {
            cityPresenter.detachView();
        }
        // Stops and frees any location client that is still running.
        releaseLocation();
    }

    @Override
    public void showHotCities(List<String> cities) {
        // For each hot name, the first city with an equal name is taken. For example, names ["A",
        // "B"] with only "A" in allCities give one entry.
        searchedCities = new ArrayList<>();
        for (int i = 0; i < cities.size(); i++) {
            for (int j = 0; j < allCities.size(); j++) {
                if (cities.get(i).equals(allCities.get(j).getCity())) {
                    searchedCities.add(allCities.get(j));
                    break;
                }
            }
        }

        // This replaces the list shared since initView for the hot header only; the recent header
        // gets its own list in loadCities.
        headerBeans.get(1).setCityList(searchedCities);
        // Rebinds positions 1 to 3, which are both list headers and the first city row, so the
        // grids rebuild from their current lists.
        sectionAdapter.notifyItemRangeChanged(1, 3);

        // Location starts automatically here; a tap on the locate button may create locationClient earlier.
        startLocation();//显示热门城市后再定位
    }

    @Override
    public void showCityError(String errorMsg) {
        ToastUtils.showToast(errorMsg);
    }

    @Override
    public void showAllCities(List<AllCityBean> cities) {
        // A new adapter is built for each result set.
        searchAdapter = new CityListAdapter(this, cities, this);
        searchRecycler.setLayoutManager(new LinearLayoutManager(this));
        searchRecycler.setHasFixedSize(false);
        searchRecycler.setAdapter(searchAdapter);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 高德定位
    ///////////////////////////////////////////////////////////////////////////

    /** Stops and releases the location client, if there is one. */
    private void releaseLocation() {
        if (locationClient != null) {
            // The client is stopped, then destroyed, then nulled, so that a later tap or
            // startLocation builds a fresh one.
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * 启动定位
     */
    private void startLocation() {

        // Any earlier client is released first, so repeated calls never leave two clients
        // reporting to this listener.
        releaseLocation();
        // 初始化定位
        locationClient = new AMapLocationClient(this);
        // 初始化定位参数
        locationOption = new AMapLocationClientOption();
        // 设置定位回调监听
        locationClient.setLocationListener(this);
        // 设置为高精度定位模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 只定位一次
        locationOption.setOnceLocation(true);
        // 不强制刷新WIFI
        locationOption.setWifiActiveScan(false);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        // A null result leaves the loading dialog and the disabled button as they are.
        if (amapLocation != null) {

            dismissLoadingDialog();

            // The button becomes usable again after every non-null result, whether or not the fix
            // succeeded.
            locateButton.setEnabled(true);

            if (amapLocation != null && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                // The city name below is stored minus its last character, e.g. "杭州市" becomes "杭州".
                // An empty or missing city name leaves currentCity empty.
                currentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());

                // 赋值全局地址信息
                String city = amapLocation.getCity();
                currentCity = TextUtils.isEmpty(city) ? "" : city.substring(0, city.length() - 1);

                LogUtils.e(currentCity);
                currentCityText.setText("定位城市: " + currentCity);
                locateButton.setText("重新定位");
            } else {
                // On failure, currentCity and currentLatLng keep their earlier values, so a fix
                // from before still works for the top header tap.
                LogUtils.e("定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
                locateButton.setText("定位失败");
            }
        }
    }

    @Override
    public void showCityResults(List<AllCityBean> cities) {
        loadCities(cities);
    }

    private void loadCities(List<AllCityBean> cities){
        // The cities are copied so that sorting reorders this list and not the caller's.
        allCities = new ArrayList<>();
        for(int i=0; i<cities.size(); i++){
            allCities.add(cities.get(i));
        }

        // Sorting happens before the list reaches the adapter and the index, so rows and index
        // entries line up.
        indexBar.getDataHelper().sortSourceData(allCities);
        cityAdapter.setItems(allCities);
        sectionAdapter.notifyDataSetChanged();
        // The cities are appended after the two header beans, which keeps the position offset of
        // 1.
        indexItems.addAll(allCities);
        indexBar.setSourceData(indexItems).invalidate();
        indexDecoration.setData(indexItems);

        List<CityRecord> cityRecordList = CityRecordManager.getInstance().getRecentCities();
        // Stored records are turned into AllCityBean so the recent grid binds them the same way as
        // hot cities.
        List<AllCityBean> recentCityList = new ArrayList<>();
        for(int i=0; i<cityRecordList.size(); i++){
            AllCityBean allCityBean = new AllCityBean();
            allCityBean.setCity(cityRecordList.get(i).getCity());
            allCityBean.setPoi_jing(cityRecordList.get(i).getPoi_jing());
            allCityBean.setPoi_wei(cityRecordList.get(i).getPoi_wei());
            allCityBean.setPinyin(cityRecordList.get(i).getPinyin());
            allCityBean.setCnt(cityRecordList.get(i).getCnt());
            recentCityList.add(allCityBean);
        }

        // Hot names are requested only after allCities has been assigned, because showHotCities
        // matches against it.
        cityPresenter.loadCityNames();
        // The recent list appears on the next rebind of its header, such as the range refresh in
        // showHotCities.
        headerBeans.get(0).setCityList(recentCityList);
    }
}
