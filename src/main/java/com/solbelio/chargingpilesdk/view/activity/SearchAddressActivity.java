/*
 * Shows an address search screen. Text typed into the toolbar field is sent to the presenter as a
 * POI search within the city passed in the intent, and matches appear in rvSearch. Clearing the
 * field brings back the search history list in rvLocal. Matches come back through
 * showSearchPoiResults and history through showSearchAddresses. Whenever an EventBus BaseEvent of
 * type "event_refresh_localdata" arrives, the history is reloaded. The subscription is registered
 * in obtainData and removed in onDestroy. fillSearchText uses searchName, which obtainData reads
 * from the intent.
 */
package com.solbelio.chargingpilesdk.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.blankj.utilcode.util.LogUtils;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.search.adapter.PoiSearchAdapter;
import com.solbelio.chargingpilesdk.search.adapter.SearchHistoryAdapter;
import com.solbelio.chargingpilesdk.mvp.view.SearchAddressView;
import com.solbelio.chargingpilesdk.model.entity.eventbus.BaseEvent;
import com.solbelio.chargingpilesdk.model.entity.table.SearchAddress;
import com.solbelio.chargingpilesdk.presenter.PoiSearchPresenter2;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.util.ToastUtils;
import com.solbelio.chargingpilesdk.view.activity.base.ToolbarBaseActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SearchAddressActivity extends ToolbarBaseActivity implements SearchAddressView {

    /**
     * rvSearch holds POI matches and rvLocal holds history; every text change shows one of them
     * and hides the other.
     */
    RecyclerView rvSearch;
    RecyclerView rvLocal;

    private PoiSearchPresenter2 presenter;

    private String cityName;

    private PoiSearchAdapter poiAdapter;
    private SearchHistoryAdapter localAdapter;

    private String searchName;//传入的初始搜索内容


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_search_address);
    }

    @Override
    protected void initView() {
        // The presenter is created here because both the TextWatcher and obtainData call into it.
        presenter = new PoiSearchPresenter2(this, this);
        rvSearch = (RecyclerView) findViewById(R.id.evsdk_rv_search);
        rvLocal = (RecyclerView) findViewById(R.id.evsdk_rv_local);
        showSearchLayout(View.VISIBLE);
        // The field takes focus first so that the delayed showSoftInput has a focused view to
        // target.
        getSearchEdit().setFocusable(true);
        getSearchEdit().setFocusableInTouchMode(true);
        getSearchEdit().requestFocus();
        //延迟弹出输入法
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // showSoftInput only takes effect once the field has window focus, so the call
                // waits 500 ms instead of running while initView is still building the screen.
                InputMethodManager inputManager = (InputMethodManager) getSearchEdit().getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(getSearchEdit(), 0);
            }
        }, 500);
    }

    private void fillSearchText(){
        // The TextWatcher is attached before this call, so a non-empty searchName starts a search
        // right away, and the caret is then moved to the end of the text.
        getSearchEdit().setText(searchName);
        getSearchEdit().setSelection(getSearchEdit().getText().length());
    }

    @Override
    protected void initEvent() {
        getClearIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text also fires the watcher's empty branch, which hides the POI
                // list and shows history again.
                getSearchEdit().setText("");
                getClearIcon().setVisibility(View.GONE);
            }
        });
        // Every scroll-state change, including the start of a drag, hides the keyboard.
        rvSearch.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                hideInput();
            }
        });
        rvLocal.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                hideInput();
            }
        });
        getSearchEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The key is trimmed, so whitespace-only input counts as empty and does not
                // search.
                String key = s.toString().trim();
                if (!TextUtils.isEmpty(key)) {
                    getClearIcon().setVisibility(View.VISIBLE);
                    LogUtils.e(key, cityName);
                    // Each change to a non-empty key sends a new search, so every keystroke makes
                    // its own request.
                    presenter.searchPois(key, cityName);
                    rvSearch.setVisibility(View.VISIBLE);
                    rvLocal.setVisibility(View.GONE);
                } else {
                    getClearIcon().setVisibility(View.GONE);
                    // poiAdapter stays null until the first non-empty result arrives.
                    if (poiAdapter != null) {
                        poiAdapter.clearData();
                    }
                    rvSearch.setVisibility(View.GONE);
                    rvLocal.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //填入传入的搜索内容
        fillSearchText();
    }

    @Override
    public void showSearchPoiResults(List<PoiItem> pois) {
        // A non-empty result replaces the adapter each time. An empty one shows a toast and clears
        // the earlier matches so they do not stay on screen.
        if (pois.size() > 0) {
            poiAdapter = new PoiSearchAdapter(this, pois, this, "search_address");
            rvSearch.setLayoutManager(new LinearLayoutManager(this));
            rvSearch.setHasFixedSize(false);
            rvSearch.setAdapter(poiAdapter);
        } else {
            ToastUtils.showToast("抱歉，未找到结果");
            if (poiAdapter != null) {
                poiAdapter.clearData();
            }
        }
    }

    @Override
    protected void obtainData() {
        EventBusUtil.register(this);

        cityName = getIntent().getStringExtra("location_city");
        // Both extras are null when the caller leaves them out.
        searchName = getIntent().getStringExtra("search_name");
        //显示历史
        presenter.loadSearchHistory();
    }

    @Override
    public void showSearchAddresses(List<SearchAddress> addresses) {
        // The adapter is rebuilt on every history load, including reloads from the refresh event,
        // so footers from earlier loads do not pile up.
        localAdapter = new SearchHistoryAdapter(this, addresses, this);
        rvLocal.setLayoutManager(new LinearLayoutManager(this));
        rvLocal.setHasFixedSize(false);
        rvLocal.setAdapter(localAdapter);
        // The clear-history footer is added only when there is history to clear.
        if (addresses.size() > 0){
            addClearFooter(rvLocal);//添加清空历史footer
        }
        LogUtils.e(addresses.toString());
    }

    /**
     * 添加清空历史footer
     * @param parent recycleView
     */
    private void addClearFooter(RecyclerView parent) {
        // The footer is inflated against the list with attachToRoot false, so it gets RecyclerView
        // layout params while the adapter decides where it goes.
        View footerView = LayoutInflater.from(this).inflate(R.layout.evsdk_item_clear, parent, false);
        localAdapter.setFooterView(footerView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregister pairs with the register in obtainData.
        EventBusUtil.unregister(this);
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Subscribe
    public void handlerEvent(BaseEvent event) {
        // Events of any other type are ignored.
        if (event.getType().equals("event_refresh_localdata")) {
            presenter.loadSearchHistory();
        }
    }


}
