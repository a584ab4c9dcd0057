/*
 * Runs AMap keyword POI searches and loads recent search history for a SearchAddressView.
 * searchPois builds an Observable whose subscribe step, on an io thread, stores its emitter in a
 * field and calls doSearch. doSearch replaces the shared query and PoiSearch and starts an
 * asynchronous search. Its result arrives in onPoiSearched, which pushes the POIs through the
 * stored emitter to the main-thread consumer that shows them. Because query and emitter are single
 * fields, each new search overwrites those of the one before.
 */
package com.solbelio.chargingpilesdk.presenter;

import android.app.Activity;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.blankj.utilcode.util.LogUtils;
import com.solbelio.chargingpilesdk.mvp.view.SearchAddressView;
import com.solbelio.chargingpilesdk.model.entity.table.SearchAddress;
import com.solbelio.chargingpilesdk.repository.SearchHistoryManager;
import com.solbelio.chargingpilesdk.view.activity.base.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PoiSearchPresenter2 extends BasePresenter<SearchAddressView> implements PoiSearch.OnPoiSearchListener {

    /**
     * Volatile because it is written on an io thread in doSearch and read later in onPoiSearched.
     */
    private volatile PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    /**
     * Never changed in the shown code, so every search asks for page 0.
     */
    private int pageNum = 0;// 第一页

    private Activity activity;
    private SearchHistoryManager searchAddressModel;

    /**
     * Emitter of the latest searchPois subscription; onPoiSearched emits through it, so a result
     * goes to whichever subscription last set it.
     */
    private volatile ObservableEmitter<List<PoiItem>> emitter;

    public PoiSearchPresenter2(SearchAddressView view, BaseActivity activity) {
        super(view, activity);
        this.activity = activity;
        this.searchAddressModel = SearchHistoryManager.getInstance();
    }

    public void searchPois(final String keyWord, final String city){
        Observable.create(new ObservableOnSubscribe<List<PoiItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<PoiItem>> e) throws Exception {
                emitter = e;
                doSearch(keyWord, city);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<PoiItem>>() {
                    @Override
                    public void accept(List<PoiItem> pois) throws Exception {
                        view.showSearchPoiResults(pois);
                    }
                });
    }

    /**
     * 开始搜索
     */
    private void doSearch(String searchKey, String city) {

        LogUtils.e(searchKey);
        query = new PoiSearch.Query(searchKey,"",city);
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(pageNum);// 设置查第一页
        // A new PoiSearch is created for each call, bound to the presenter's activity and the
        // freshly built query.
        poiSearch = new PoiSearch(activity, query);
        poiSearch.setOnPoiSearchListener(this);//设置数据返回的监听器
        poiSearch.searchPOIAsyn();//开始搜索
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // With a non-success rCode nothing is emitted and the view is not updated.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            // A result whose query no longer equals the current field is dropped, for example the
            // result of a search overtaken by a newer keyword.
            if (poiResult != null && poiResult.getQuery() != null
                    && poiResult.getQuery().equals(query)) {// 搜索poi的结果

                // 取得第一页的poiitem数据，页数从数字0开始
                List<PoiItem> poiItems = poiResult.getPois();

                LogUtils.e(poiItems.size());
                poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
                emitter.onNext(poiItems);
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {}

    /**
     * 加载搜索历史
     */
    public void loadSearchHistory(){
        // Reads the recent addresses from SearchHistoryManager on an io thread and shows them on
        // the main thread. The emitter here is local, unlike the one searchPois stores.
        Observable.create(new ObservableOnSubscribe<List<SearchAddress>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchAddress>> emitter) throws Exception {
                emitter.onNext(searchAddressModel.getRecentSearchAddresses());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<SearchAddress>>() {
                    @Override
                    public void accept(List<SearchAddress> searchAddresses) throws Exception {
                        view.showSearchAddresses(searchAddresses);
                    }
                });
    }
}
