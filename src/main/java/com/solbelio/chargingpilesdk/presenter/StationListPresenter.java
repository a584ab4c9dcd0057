/*
 * Fetches nearby charging stations and shows them to a ZhanListView, sorted by distance from a
 * stored location. loadStations sends the caller's parameter map through the StationRepository
 * singleton, and a "01" result goes to showStations. On an io thread, showStations has the
 * repository compute distances from location and ZhanUtils sort the list, then shows it on the
 * main thread. The location comes from setLocation, and showStations reads the field when its
 * background step runs, so it uses whatever was set last by then.
 */
package com.solbelio.chargingpilesdk.presenter;

import com.amap.api.maps.model.LatLng;
import com.solbelio.chargingpilesdk.mvp.view.ZhanListView;
import com.solbelio.chargingpilesdk.model.entity.bean.Zhan;
import com.solbelio.chargingpilesdk.repository.StationRepository;
import com.solbelio.chargingpilesdk.util.HttpResultObserver;
import com.solbelio.chargingpilesdk.util.ZhanUtils;
import com.solbelio.chargingpilesdk.view.activity.base.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class StationListPresenter extends BasePresenter<ZhanListView> {

    private StationRepository stationModel;
    /**
     * Null until setLocation is called.
     */
    private LatLng location;

    public StationListPresenter(ZhanListView view, BaseActivity activity) {
        super(view, activity);
        stationModel = StationRepository.getInstance();
    }

    public void loadStations(Map<String, String> params){
        if (view != null){
            stationModel.getNearbyStations(params, new HttpResultObserver<List<Zhan>>() {
                @Override
                public void onSuccess(String code, String message, List<Zhan> zhanList) {
                    if ("01".equals(code)) {
                        showStations(zhanList);
                    } else {
                        // A non-"01" code shows the server message as an error, while a transport
                        // failure goes to showZhanListMessage instead.
                        view.showZhanListError(message);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    view.showZhanListMessage(msg);
                }
            }, view.getLifeSubject());
        }
    }

    private void showStations(final List<Zhan> zhans){
        if (view != null) {
            Observable.create(new ObservableOnSubscribe<List<Zhan>>() {
                @Override
                public void subscribe(ObservableEmitter<List<Zhan>> emitter) throws Exception {
                    // Distance calculation and sorting run off the main thread; only the final
                    // sorted list is passed back for display.
                    emitter.onNext(ZhanUtils.sortByDistance(stationModel.calculateDistances(zhans, location)));
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<Zhan>>() {
                        @Override
                        public void accept(List<Zhan> zhans) throws Exception {
                            view.showZhanList(zhans);
                        }
                    });

        }
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }
}
