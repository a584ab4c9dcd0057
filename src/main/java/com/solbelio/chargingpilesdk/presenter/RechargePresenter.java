/*
 * Handles a wallet recharge screen: it loads the recharge list and starts Alipay or WeChat
 * payments through WalletRepository. The two pay methods take the same three arguments and use
 * plain Observers. These forward the payment response to the view only when its code is "01", so
 * other codes and errors produce no callback. The recharge list is shown on every successful
 * response, whatever its code.
 */
package com.solbelio.chargingpilesdk.presenter;

import com.solbelio.chargingpilesdk.model.entity.bean.RechargeBean;
import com.solbelio.chargingpilesdk.model.entity.res.AliPayRes;
import com.solbelio.chargingpilesdk.model.entity.res.WechatPayRes;
import com.solbelio.chargingpilesdk.mvp.view.RechargeView;
import com.solbelio.chargingpilesdk.repository.WalletRepository;
import com.solbelio.chargingpilesdk.util.HttpResultObserver;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class RechargePresenter extends BasePresenter<RechargeView> {
    private WalletRepository rechargeModel;
    public RechargePresenter(RechargeView view) {
        super(view);
        rechargeModel = WalletRepository.getInstance();
    }
    /**
     * payId, userId and servRate go to the repository unchanged. The whole AliPayRes, not only a
     * payload field, reaches onAliPayResult.
     */
    public void payWithAlipay(String payId, String userId, String servRate){
        if (view != null){
            rechargeModel.payWithAlipay(payId, userId, servRate, new Observer<AliPayRes>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(AliPayRes value) {
                    if("01".equals(value.getRtnCode())) {
                        view.onAliPayResult(value);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            },view.getLifeSubject());
        }
    }

    /**
     * Calls getRechargeRecords and passes each successful result, without checking its code, to
     * showRechargeList. Failures are ignored.
     */
    public void loadRechargeOptions(){
        if (view != null){
            rechargeModel.getRechargeRecords(new HttpResultObserver<List<RechargeBean>>() {
                @Override
                public void onSuccess(String rspCode, String rspMsg, List<RechargeBean> data) {
                    view.showRechargeList(data);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {

                }
            }, view.getLifeSubject());
        }
    }

    /**
     * Same flow as payWithAlipay, with WechatPayRes delivered to onWechatPayResult on code "01".
     */
    public void payWithWechat(String payId, String userId, String servRate){
        if (view != null){
            rechargeModel.payWithWechat(payId, userId, servRate, new Observer<WechatPayRes>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(WechatPayRes value) {
                    if("01".equals(value.getRtnCode())) {
                        view.onWechatPayResult(value);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            },view.getLifeSubject());
        }
    }
}
