/*
 * Presenter that fetches the charging details for one order through ChargingRepository, bound to
 * the view's lifecycle subject. A reply counts as success only when its code is "01" and then goes
 * to showChargingDetail. Any other code, or a request failure, reaches showDetailError with the
 * server or error message.
 */
package com.solbelio.chargingpilesdk.presenter;

import com.blankj.utilcode.util.LogUtils;
import com.solbelio.chargingpilesdk.mvp.view.ScanCodeView;
import com.solbelio.chargingpilesdk.model.entity.bean.ChargingInfoBean;
import com.solbelio.chargingpilesdk.repository.ChargingRepository;
import com.solbelio.chargingpilesdk.repository.WalletRepository;
import com.solbelio.chargingpilesdk.util.HttpResultObserver;

public class ScanCodePresenter extends BasePresenter<ScanCodeView> {

    private ChargingRepository chargingModel;

    public ScanCodePresenter(ScanCodeView view) {
        super(view);

        this.chargingModel = ChargingRepository.getInstance();
        WalletRepository.getInstance();
    }

    public void loadChargingInfo(String sid, String token, String connId, String orderId){
        // When the view is gone, no request is made.
        if (view != null) {
            chargingModel.getChargingInfo(sid, token, connId, orderId, new HttpResultObserver<ChargingInfoBean>() {
                @Override
                public void onSuccess(String code, String message, ChargingInfoBean chargingInfoBean) {
                    LogUtils.e("=======111======");
                    if("01".equals(code)) {
                        view.showChargingDetail(chargingInfoBean);
                    }else {
                        view.showDetailError(message);
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    LogUtils.e(code + "----" + message);
                    view.showDetailError(message);
                }
            }, view.getLifeSubject());
        }
    }
}
