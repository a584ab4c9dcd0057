/*
 * Reads recent navigation route records from RouteRecordManager on a background thread and shows
 * them in a RouteRecordView.
 */
package com.solbelio.chargingpilesdk.presenter;

import com.solbelio.chargingpilesdk.model.entity.table.RouteRecord;
import com.solbelio.chargingpilesdk.mvp.view.RouteRecordView;
import com.solbelio.chargingpilesdk.repository.RouteRecordManager;
import com.solbelio.chargingpilesdk.view.activity.base.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RouteRecordPresenter extends BasePresenter<RouteRecordView> {
    private RouteRecordManager routeRecordModel;

    /**
     * The activity goes to the two-argument BasePresenter constructor. routeRecordModel holds the
     * RouteRecordManager instance returned by getInstance.
     */
    public RouteRecordPresenter(RouteRecordView view, BaseActivity activity) {
        super(view, activity);
        routeRecordModel = RouteRecordManager.getInstance();
    }

    /**
     * 加载导航历史
     */
    public void loadRouteRecords(){
        if (view != null){
            // getRecentRoutes runs on an io scheduler thread and the list is delivered on the
            // Android main thread. The read therefore stays off the UI thread, while
            // showRouteRecords runs on the thread that views require. The emitter sends one list
            // and never calls onComplete.
            Observable.create(new ObservableOnSubscribe<List<RouteRecord>>() {
                @Override
                public void subscribe(ObservableEmitter<List<RouteRecord>> e) throws Exception {
                    e.onNext(routeRecordModel.getRecentRoutes());
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<RouteRecord>>() {
                        @Override
                        public void accept(List<RouteRecord> routeRecords) throws Exception {
                            view.showRouteRecords(routeRecords);
                        }
                    });
        }
    }
}
