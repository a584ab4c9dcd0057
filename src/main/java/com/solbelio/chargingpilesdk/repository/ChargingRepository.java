/*
 * Wraps the charging-related server calls. Each method builds one request from
 * ApiClient.getApiService() and passes it, the caller's observer and the caller's LifeCycleEvent
 * subject to ApiClient.subscribeUntilDestroy. Nothing is returned or cached here, so results reach
 * the caller only through the observer, and the caller owns both the observer and the lifecycle
 * subject.
 */
package com.solbelio.chargingpilesdk.repository;

import com.solbelio.chargingpilesdk.model.entity.bean.ChargingInfoBean;
import com.solbelio.chargingpilesdk.model.entity.bean.ChargingOrderBean;
import com.solbelio.chargingpilesdk.model.entity.bean.ChargingStatusBean;
import com.solbelio.chargingpilesdk.model.entity.res.CommonResult;
import com.solbelio.chargingpilesdk.util.ApiClient;
import com.solbelio.chargingpilesdk.util.HttpResultObserver;
import com.solbelio.chargingpilesdk.util.LifeCycleEvent;

import io.reactivex.Observer;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class ChargingRepository {

    /**
     * The JVM initialises this nested holder class on the first getInstance call, which creates
     * the single instance lazily and once, even when several threads call at the same time.
     */
    private static class Holder {
        private static final ChargingRepository instance = new ChargingRepository();
    }

    public static ChargingRepository getInstance() {
        return Holder.instance;
    }

    /**
     * 获取充电订单
     */
    public void getChargingOrders(String openId, String appName, String stopEventCode, String appVersion,
                                  HttpResultObserver<java.util.List<ChargingOrderBean>> listener,
                                  PublishSubject<LifeCycleEvent> lifecycle) {
        ApiClient.subscribeUntilDestroy(ApiClient.getApiService().getChargingOrders(openId, appName, stopEventCode, appVersion), listener, lifecycle);
    }

    /**
     * 获取充电信息
     */
    public void getChargingInfo(String openId, String appName, String eventId, String appVersion,
                                HttpResultObserver<ChargingInfoBean> listener,
                                PublishSubject<LifeCycleEvent> lifecycle) {
        ApiClient.subscribeUntilDestroy(ApiClient.getApiService().getChargingInfo(openId, appName, eventId, appVersion), listener, lifecycle);
    }

    /**
     * 获取充电状态
     */
    public void getChargingStatus(String openId, String eventId,
                                  HttpResultObserver<List<ChargingStatusBean>> listener,
                                  PublishSubject<LifeCycleEvent> lifecycle) {
        // Sends only openId and eventId, unlike the order and info calls, which also send the app
        // name and version.
        ApiClient.subscribeUntilDestroy(ApiClient.getApiService().getChargingStatus(openId, eventId), listener, lifecycle);
    }

    /**
     * 提交充电操作
     */
    public void submitChargingAction(String address, String jsonParam,
                                     Observer<CommonResult> listener,
                                     PublishSubject<LifeCycleEvent> lifecycle) {
        // Takes a plain Observer rather than an HttpResultObserver, so the caller receives the
        // whole CommonResult response object.
        ApiClient.subscribeUntilDestroy(ApiClient.getApiService().submitChargingAction(address, jsonParam), listener, lifecycle);
    }
}
