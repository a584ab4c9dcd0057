/*
 * Fetches a user's charging orders and a device's charging status through the shared
 * ChargingRepository and routes each reply to the ChargingStatusView. The reply code decides which
 * view call is made: "01" sends the list, and any other code sends the code and message instead.
 * Transport failures are ignored by both methods.
 */
package com.solbelio.chargingpilesdk.presenter;

import com.solbelio.chargingpilesdk.model.entity.bean.ChargingOrderBean;
import com.solbelio.chargingpilesdk.model.entity.bean.ChargingStatusBean;
import com.solbelio.chargingpilesdk.mvp.view.ChargingStatusView;
import com.solbelio.chargingpilesdk.repository.ChargingRepository;
import com.solbelio.chargingpilesdk.util.HttpResultObserver;

import java.util.List;

/**
 * Charging order page presenter.
 */
public class ChargingOrderPresenter extends BasePresenter<ChargingStatusView> {

    private ChargingRepository chargingRepository;

    public ChargingOrderPresenter(ChargingStatusView chargingStatusView) {
        super(chargingStatusView);
        chargingRepository = ChargingRepository.getInstance();
    }

    /**
     * Fetch charging order list.
     */
    public void loadChargingOrders(String userId, String appId, String order, String token) {
        if (view != null) {
            chargingRepository.getChargingOrders(userId, appId, order, token, new HttpResultObserver<List<ChargingOrderBean>>() {
                @Override
                public void onSuccess(String rtnCode, String rtnMsg, List<ChargingOrderBean> responseData) {
                    // For example, rtnCode "01" calls showOrderList with the orders, while "03"
                    // calls showOrderStatus("03", rtnMsg) and the order list is dropped.
                    if ("01".equals(rtnCode)) {
                        view.showOrderList(responseData);
                    } else {
                        view.showOrderStatus(rtnCode, rtnMsg);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                }
            }, view.getLifeSubject());
        }
    }

    /**
     * Fetch charging status.
     */
    public void loadChargingStatus(String onlytag, String devicecode) {
        if (view != null) {
            // Unlike loadChargingOrders, the non-"01" branch here also passes responseData, so the
            // view gets whatever status entries came back with the other code.
            chargingRepository.getChargingStatus(onlytag, devicecode, new HttpResultObserver<List<ChargingStatusBean>>() {
                @Override
                public void onSuccess(String rtnCode, String rtnMsg, List<ChargingStatusBean> responseData) {
                    if ("01".equals(rtnCode)) {
                        view.showStatusList(responseData);
                    } else {
                        view.showOrderStatusList(rtnCode, rtnMsg, responseData);
                    }
                }

                // Network failures reach neither view method.
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                }
            }, view.getLifeSubject());
        }
    }
}
