/*
 * Fetches operator data from the server: the operator types offered for filtering and the operator
 * pictures. Neither call takes any argument besides the caller's observer and LifeCycleEvent
 * subject, which go with the request to ApiClient.subscribeUntilDestroy. Results come back only
 * through the observer.
 */
package com.solbelio.chargingpilesdk.repository;

import com.solbelio.chargingpilesdk.model.entity.bean.OperatorPicBean;
import com.solbelio.chargingpilesdk.model.entity.bean.ScreenOperatorBean;
import com.solbelio.chargingpilesdk.util.ApiClient;
import com.solbelio.chargingpilesdk.util.HttpResultObserver;
import com.solbelio.chargingpilesdk.util.LifeCycleEvent;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class OperatorRepository {

    /**
     * The single instance is created lazily on the first getInstance call.
     */
    private static class Holder {
        private static final OperatorRepository instance = new OperatorRepository();
    }

    public static OperatorRepository getInstance() {
        return Holder.instance;
    }

    /**
     * 获取筛选运营类型
     */
    public void getScreenOperators(HttpResultObserver<List<ScreenOperatorBean>> listener, PublishSubject<LifeCycleEvent> lifecycle){
        ApiClient.subscribeUntilDestroy(ApiClient.getApiService().getScreenOperators(), listener, lifecycle);
    }

    /**
     * 获取运营图片
     */
    public void getOperatorPics(HttpResultObserver<List<OperatorPicBean>> listener, PublishSubject<LifeCycleEvent> lifecycle){
        ApiClient.subscribeUntilDestroy(ApiClient.getApiService().getOperatorPics(), listener, lifecycle);
    }
}
