/*
 * Presenter for the route search screen. It runs keyword POI searches through the map search SDK
 * and loads recent route searches from SearchHistoryManager, handing both to the view on the main
 * thread. Each searchAddress call wraps the SDK's callback-style search in an Observable whose
 * emitter is kept in a field, and onPoiSearched later pushes the POIs of page pageNum into that
 * emitter and completes it. A new search completes the previous emitter, and replies for any query
 * other than the latest are dropped.
 */
package com.solbelio.chargingpilesdk.presenter;

import android.app.Activity;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.blankj.utilcode.util.LogUtils;
import com.solbelio.chargingpilesdk.model.entity.table.RouteSearchAddress;
import com.solbelio.chargingpilesdk.mvp.view.RouteSearchView;
import com.solbelio.chargingpilesdk.repository.SearchHistoryManager;
import com.solbelio.chargingpilesdk.view.activity.base.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RouteSearchPresenter extends BasePresenter<RouteSearchView> implements PoiSearch.OnPoiSearchListener {
    private PoiSearch poiSearch;
    /**
     * Written on the io thread inside subscribe and read in the search callback, so volatile makes
     * the latest query visible there.
     */
    private volatile PoiSearch.Query poiQuery;
    private Activity activity;
    private SearchHistoryManager routeSearchModel;
    /**
     * Emitter of the newest searchAddress subscription; each new call completes the previous one
     * before replacing it.
     */
    private volatile ObservableEmitter<List<PoiItem>> emitter;
    private int pageNum = 0;
    public RouteSearchPresenter(RouteSearchView view, BaseActivity activity) {
        super(view, activity);
        this.activity = activity;
        routeSearchModel = SearchHistoryManager.getInstance();
    }

    private void doPoiSearch(String keyword, String city) {
        LogUtils.e(keyword);
        poiQuery = new PoiSearch.Query(keyword, "", city);
        poiQuery.setPageSize(10);// 设置每页最多返回多少条poiitem
        poiQuery.setPageNum(pageNum);//设置查询页码
        poiSearch = new PoiSearch(activity, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        // Returns at once; the results arrive later in onPoiSearched.
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Stale-reply guard: a reply for an older query is ignored without touching the emitter,
        // because that query's emitter was already completed when the newer search started.
        if (poiResult != null && poiResult.getQuery() != null && !poiResult.getQuery().equals(poiQuery)) {
            return;
        }
        // Only rCode 1000 leads to emitting the list; with any other code the emitter is just
        // completed, and the view is not updated.
        if (rCode == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                ArrayList<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                LogUtils.e(poiItems.size());
                poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
                // Reaches showSearchResult on the main thread through observeOn.
                emitter.onNext(poiItems);
            }
        }
        emitter.onComplete();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * 地址搜索
     * @param keywords
     * @param city
     */
    public void searchAddress(String keywords, String city){
        if (view != null){
            Observable.create(new ObservableOnSubscribe<List<PoiItem>>() {
                @Override
                public void subscribe(ObservableEmitter<List<PoiItem>> e) throws Exception {
                    // Ends the previous search's stream so that its subscriber receives no late
                    // results.
                    if (emitter != null) {
                        emitter.onComplete();
                    }
                    emitter = e;
                    doPoiSearch(keywords, city);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<PoiItem>>() {
                        @Override
                        public void accept(List<PoiItem> poiItems) throws Exception {
                            view.showSearchResult(poiItems);
                        }
                    });
        }
    }

    /**
     * 加载导航搜索历史
     */
    public void loadHistory() {
        if (view != null){
            Observable.create(new ObservableOnSubscribe<List<RouteSearchAddress>>() {
                @Override
                public void subscribe(ObservableEmitter<List<RouteSearchAddress>> e) throws Exception {
                    e.onNext(routeSearchModel.getRecentRouteSearches());
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<RouteSearchAddress>>() {
                        @Override
                        public void accept(List<RouteSearchAddress> routeRecords) throws Exception {
                            view.showHistory(routeRecords);
                        }
                    });
        }
    }
}
