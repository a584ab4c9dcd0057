/*
 * Sends a start-charging request and reports the outcome to an ErrorView. requestChargingStars
 * builds its own OkHttp client and Retrofit instance on every call instead of using a repository.
 * It then hands the resulting call, the observer and the life subject to
 * ApiClient.subscribeUntilDestroy. loadChargingStars supplies an observer that turns code "01"
 * into showEmpty and anything else into showError.
 */
package com.solbelio.chargingpilesdk.presenter;

import com.solbelio.chargingpilesdk.model.entity.res.ChargingStarRes;
import com.solbelio.chargingpilesdk.mvp.view.ErrorView;
import com.solbelio.chargingpilesdk.repository.ChargingRepository;
import com.solbelio.chargingpilesdk.util.ApiClient;
import com.solbelio.chargingpilesdk.util.HttpResultObserver;
import com.solbelio.chargingpilesdk.util.LifeCycleEvent;
import com.solbelio.chargingpilesdk.util.ZhanApi;

import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ChargingStarPresenter extends BasePresenter<ErrorView> {

    public ChargingStarPresenter(ErrorView errorView) {
        super(errorView);
        ChargingRepository.getInstance();
    }

    /**
     * Level.NONE makes the interceptor log nothing; raising the level here turns on request
     * logging for every call made by requestChargingStars.
     */
    public static HttpLoggingInterceptor createLogInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return httpLoggingInterceptor;
    }

    public void requestChargingStars(String user_id, String bukey, String station_id, String id, String order,
                                     HttpResultObserver<List<ChargingStarRes>> observer,
                                     PublishSubject<LifeCycleEvent> lifeSubject) {
        // A fresh builder on each call gives each request its own client and connection pool, with
        // 90-second connect and read timeouts.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(90, TimeUnit.SECONDS);
        builder.readTimeout(90, TimeUnit.SECONDS);
        builder.addInterceptor(createLogInterceptor());
        String url = ApiClient.BASE_URL;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(builder.build())
                .build();
        // Retrofit builds an implementation of ZhanApi whose startCharging result is adapted to
        // RxJava 2 by the call adapter factory; the five string arguments pass through in order.
        ZhanApi zhanApi = retrofit.create(ZhanApi.class);
        ApiClient.subscribeUntilDestroy(zhanApi.startCharging(user_id, bukey, station_id, id, order), observer, lifeSubject);
    }

    public void loadChargingStars(String user_id, String bukey, String station_id, String id, String order) {
        // Works only while a view is attached; requestChargingStars itself checks no view and can
        // be called with any observer.
        if (view != null) {
            requestChargingStars(user_id, bukey, station_id, id, order, new HttpResultObserver<List<ChargingStarRes>>() {
                @Override
                public void onSuccess(String rtnCode, String rtnMsg, List<ChargingStarRes> responseData) {
                    if ("01".equals(rtnCode)) {
                        view.showEmpty();
                    } else {
                        view.showError(rtnMsg);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    // Transport failures also go to showError, so every outcome other than "01"
                    // ends in an error message.
                    view.showError(errorMsg);
                }
            }, view.getLifeSubject());
        }
    }
}
