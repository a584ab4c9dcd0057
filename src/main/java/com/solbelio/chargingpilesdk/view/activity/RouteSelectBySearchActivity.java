/*
 * Lets the user choose a route start or end point from four sources: the current location, a map
 * picker, saved history, or live place search. The launching intent's "route_type" extra decides
 * which endpoint is being set, and it is handed to the map picker and to both list adapters.
 * Choosing the current location posts a BaseEvent typed "route_start" or "route_end". Typing calls
 * RouteSearchPresenter.searchAddress, which answers through showSearchResult, and loadHistory
 * answers through showHistory; the two lists are swapped so only one shows at a time.
 */
package com.solbelio.chargingpilesdk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.blankj.utilcode.util.LogUtils;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.mvp.adapter.HistoryAddressAdapter;
import com.solbelio.chargingpilesdk.search.adapter.PoiSearchAdapter;
import com.solbelio.chargingpilesdk.mvp.view.RouteSearchView;
import com.solbelio.chargingpilesdk.model.entity.bean.RouteInfoBean;
import com.solbelio.chargingpilesdk.model.entity.eventbus.BaseEvent;
import com.solbelio.chargingpilesdk.model.entity.eventbus.FinishEvent;
import com.solbelio.chargingpilesdk.model.entity.table.RouteSearchAddress;
import com.solbelio.chargingpilesdk.presenter.RouteSearchPresenter;
import com.solbelio.chargingpilesdk.util.InitUtil;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.util.ToastUtils;
import com.solbelio.chargingpilesdk.view.activity.base.ToolbarBaseActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class RouteSelectBySearchActivity extends ToolbarBaseActivity implements RouteSearchView {

    RelativeLayout locationLayout;
    RelativeLayout mapLayout;
    RecyclerView searchList;
    RecyclerView localList;

    private RouteSearchPresenter presenter;
    private HistoryAddressAdapter historyAdapter;
    private PoiSearchAdapter searchAdapter;
    private String routeType;

    @Subscribe
    public void finishEvent(FinishEvent event) {
        finish();
    }

    @Subscribe
    public void handlerEvent(BaseEvent baseEvent) {
        // Only the "event_refresh_localdata" type reloads history; any other BaseEvent type is
        // ignored here.
        if (baseEvent.getType().equals("event_refresh_localdata")) {
            presenter.loadHistory();
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_route_select_by_search);
    }

    @Override
    protected void initEvent() {
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current location is sent by its display label only; the other three
                // constructor arguments are empty strings.
                RouteInfoBean info = new RouteInfoBean(getResourceString(R.string.evsdk_my_location), "", "", "");
                // Any routeType other than "route_start" is treated as the end point, so this
                // needs routeType already read in obtainData.
                if (routeType.equals("route_start")) {
                    BaseEvent event = new BaseEvent("route_start", info);
                    EventBusUtil.post(event);
                } else {
                    BaseEvent event = new BaseEvent("route_end", info);
                    EventBusUtil.post(event);
                }
                // Closes right after posting, so the user returns to the screen that asked for the
                // point.
                finish();
            }
        });
        mapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RouteSelectBySearchActivity.this, RouteSelectByMapActivity.class);
                // Passes the same route type on so the map picker knows which endpoint it sets;
                // this screen stays open underneath.
                intent.putExtra("route_type", routeType);
                startActivity(intent);
            }
        });

        searchList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Hides the keyboard on every scroll-state change, including the moment scrolling
                // starts.
                hideInput();
            }
        });
        localList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideInput();
            }
        });
        getClearIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text also fires onTextChanged with an empty string, which clears
                // search results and shows history again.
                getSearchEdit().setText("");
                getClearIcon().setVisibility(View.GONE);
            }
        });
        getSearchEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Trimmed first, so input of only spaces, e.g. "   ", counts as empty and shows
                // history instead of searching.
                String search = charSequence.toString().trim();
                if (!TextUtils.isEmpty(search)) {
                    getClearIcon().setVisibility(View.VISIBLE);
                    // A new search is issued on each change to non-empty text, limited to the city
                    // InitUtil currently holds; results come back through showSearchResult.
                    presenter.searchAddress(search, InitUtil.getInstance().getmCurrentCity());
                    searchList.setVisibility(View.VISIBLE);
                    localList.setVisibility(View.GONE);
                } else {
                    getClearIcon().setVisibility(View.GONE);
                    // searchAdapter stays null until the first non-empty result, so this check
                    // covers clearing before any search has returned.
                    if (searchAdapter != null) {
                        searchAdapter.clear();
                    }
                    searchList.setVisibility(View.GONE);
                    localList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void initView() {
        locationLayout = (RelativeLayout) findViewById(R.id.evsdk_rl_my_location);
        mapLayout = (RelativeLayout) findViewById(R.id.evsdk_rl_map);
        searchList = (RecyclerView) findViewById(R.id.evsdk_rv_search);
        localList = (RecyclerView) findViewById(R.id.evsdk_rv_local);
        // Created here because obtainData and the text listener both call it, so both depend on
        // initView having run first.
        presenter = new RouteSearchPresenter(this,this);
        showSearchLayout(0);
        getSearchText().setVisibility(View.GONE);
        getSearchEdit().setFocusable(true);
        getSearchEdit().setFocusableInTouchMode(true);
        getSearchEdit().requestFocus();
        getSearchEdit().setHint(R.string.evsdk_input_address);
    }

    @Override
    protected void obtainData() {
        Intent intent = getIntent();
        // Read here and used by every click handler and adapter; a missing extra leaves it null.
        routeType = intent.getStringExtra("route_type");
        LogUtils.e(routeType);
        EventBusUtil.register(this);
        presenter.loadHistory();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showHistory(List<RouteSearchAddress> list) {
        // Each call builds a fresh adapter, so a refresh replaces the whole list and any earlier
        // footer is dropped with the old adapter.
        historyAdapter = new HistoryAddressAdapter(this,list,this,routeType);
        localList.setLayoutManager(new LinearLayoutManager(this));
        localList.setHasFixedSize(false);
        localList.setAdapter(historyAdapter);

        // The clear footer is added only when there is at least one history entry; addClearFooter
        // needs historyAdapter already assigned above.
        if (list.size() > 0) {
            addClearFooter(localList);
        }
    }

    @Override
    public void showSearchResult(List<PoiItem> list) {
        // A non-empty result replaces the adapter; an empty one shows a no-results toast and
        // clears the previous results rather than leaving them listed.
        if (list.size() > 0) {
            searchAdapter = new PoiSearchAdapter(this, list, this, "route_search_address",routeType);
            searchList.setLayoutManager(new LinearLayoutManager(this));
            searchList.setHasFixedSize(false);
            searchList.setAdapter(searchAdapter);
        } else {
            ToastUtils.showToast("抱歉，未找到结果");
            if (searchAdapter != null) {
                searchAdapter.clear();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in obtainData so events stop reaching a destroyed activity.
        EventBusUtil.unregister(this);
        if (presenter != null){
            presenter.detachView();
        }
    }

    private void addClearFooter(RecyclerView rv) {
        // Inflated against the RecyclerView for its layout params but not attached to it; the
        // adapter then holds it as its footer.
        View root = LayoutInflater.from(this).inflate(R.layout.evsdk_item_clear, rv, false);
        historyAdapter.addFooterView(root);
    }
}
