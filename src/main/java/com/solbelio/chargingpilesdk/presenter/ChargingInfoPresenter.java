/*
 * Requests charging information for one station and gun and routes the outcome to a
 * ChargingInfoView. startCharging takes the sid and token from the response body of a
 * SidAndTokenResult and passes them to the charging repository. Data reaches showChargingInfo only
 * when the response code is "01". Any other code, and any transport failure, goes to
 * showChargingError with the server or error message.
 */
package com.solbelio.chargingpilesdk.presenter;

import com.blankj.utilcode.util.LogUtils;
import com.solbelio.chargingpilesdk.mvp.view.ChargingInfoView;
import com.solbelio.chargingpilesdk.model.entity.bean.ChargingInfoBean;
import com.solbelio.chargingpilesdk.model.entity.res.SidAndTokenResult;
import com.solbelio.chargingpilesdk.repository.ChargingRepository;
import com.solbelio.chargingpilesdk.util.HttpResultObserver;

public class ChargingInfoPresenter extends BasePresenter<ChargingInfoView> {
    private ChargingRepository chargingModel;
    public ChargingInfoPresenter(ChargingInfoView view) {
        super(view);
        chargingModel = ChargingRepository.getInstance();
    }
    /**
     * Nothing is requested when view is null. sidAndToken and its response body must be non-null,
     * because both are dereferenced before the call is made.
     */
    public void startCharging(SidAndTokenResult sidAndToken, String zhan_id, String gun_id){
        if (view != null){
            chargingModel.getChargingInfo(sidAndToken.getRspBody().getSid(), sidAndToken.getRspBody().getToken(), zhan_id, gun_id, new HttpResultObserver<ChargingInfoBean>() {
                @Override
                public void onSuccess(String rspCode, String rspMsg, ChargingInfoBean data) {
                    LogUtils.e("=======111======");
                    if ("01".equals(rspCode)){
                        view.showChargingInfo(data);
                    }else{
                        view.showChargingError(rspMsg);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    LogUtils.e(errorCode + "----" + errorMsg);
                    view.showChargingError(errorMsg);
                }
            },view.getLifeSubject());
        }
    }
}
