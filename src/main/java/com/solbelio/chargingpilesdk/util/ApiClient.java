/*
 * Builds one shared Retrofit service for the ZhanApi interface on first use. It also offers a
 * helper that runs a request off the main thread and ends it when a page is destroyed. The server
 * address and the sync host and port are read from system properties once, when the class loads,
 * and fall back to built-in defaults when the properties are absent. getApiService is
 * synchronized, so concurrent first calls create only one client.
 */
package com.solbelio.chargingpilesdk.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 电站服务器的 Retrofit 客户端
 */
public class ApiClient {

    /** 电站服务器地址：可由系统属性 chargingpile.baseUrl 指定（测试指向本机的服务器替身） */
    public static final String BASE_URL = System.getProperty("chargingpile.baseUrl",
            "http://charging-server.example");
    /** 电站同步服务（TCP）的主机与端口：可由系统属性 chargingpile.syncHost / chargingpile.syncPort 指定 */
    public static final String SYNC_HOST = System.getProperty("chargingpile.syncHost", "charging-server.example");
    /**
     * Integer.getInteger also returns the default when the property is set but is not a valid
     * integer.
     */
    public static final int SYNC_PORT = Integer.getInteger("chargingpile.syncPort", 9503);

    private static ZhanApi apiService;

    public static synchronized ZhanApi getApiService() {
        if (apiService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();
            // Later calls return this same instance, with the timeouts and converters set here.
            apiService = retrofit.create(ZhanApi.class);
        }
        return apiService;
    }

    /**
     * 在 io 线程请求、主线程回调，页面 DESTROY 时结束
     */
    public static <R> void subscribeUntilDestroy(Observable<R> observable, Observer<R> observer,
                                                 PublishSubject<LifeCycleEvent> lifecycle) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(lifecycle.filter(new Predicate<LifeCycleEvent>() {
                    @Override
                    public boolean test(LifeCycleEvent event) {
                        return event == LifeCycleEvent.DESTROY;
                    }
                }))
                .subscribe(observer);
    }
}
