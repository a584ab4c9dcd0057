/*
 * Drives an OperatorView through four repository calls: two queries of charging status for a
 * station and gun, a fetch of operator pictures, and a report of a charging action. Each public
 * method first checks view, then issues one asynchronous request with the view's life subject and
 * maps the response to a view callback. The status queries treat only code "01" as success. The
 * report uses a plain Observer and forwards whatever code the server returns.
 */
package com.solbelio.chargingpilesdk.presenter;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.solbelio.chargingpilesdk.model.entity.bean.ChargingStatusBean;
import com.solbelio.chargingpilesdk.model.entity.bean.OperatorPicBean;
import com.solbelio.chargingpilesdk.model.entity.res.CommonResult;
import com.solbelio.chargingpilesdk.mvp.view.OperatorView;
import com.solbelio.chargingpilesdk.repository.ChargingRepository;
import com.solbelio.chargingpilesdk.repository.OperatorRepository;
import com.solbelio.chargingpilesdk.util.HttpResultObserver;
import com.solbelio.chargingpilesdk.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.List;

public class ChargingStatusPresenter extends BasePresenter<OperatorView> {
    private OperatorRepository operatorModel;
    private ChargingRepository chargingModel;
    public ChargingStatusPresenter(OperatorView view) {
        super(view);
        operatorModel = OperatorRepository.getInstance();
        chargingModel = ChargingRepository.getInstance();
    }

    /**
     * Feeds the live status screen. Code "01" shows the list, any other code shows the empty
     * state, and a network failure only shows a toast without touching the view.
     */
    public void queryChargingStatus(String zhan_id, String gun_id){
        if (view != null){
            chargingModel.getChargingStatus(zhan_id, gun_id, new HttpResultObserver<List<ChargingStatusBean>>() {
                @Override
                public void onSuccess(String rspCode, String rspMsg, List<ChargingStatusBean> data) {

                    if ("01".equals(rspCode)){
                        view.showChargingStatus(data);
                    }else {
                        view.showOperatorEmpty();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    ToastUtils.showToast(errorMsg);
                }
            },view.getLifeSubject());
        }
    }

    /**
     * Pictures are written to the disk cache under the key "operator_list" before the view gets
     * them, so the last fetched list can be read back later. The cast throws ClassCastException if
     * the returned list object is not Serializable. A failure is ignored and leaves both the cache
     * and the view unchanged.
     */
    public void loadOperatorPics(){
        if (view != null){
            operatorModel.getOperatorPics(new HttpResultObserver<List<OperatorPicBean>>() {
                @Override
                public void onSuccess(String rspCode, String rspMsg, List<OperatorPicBean> data) {
                    CacheDiskUtils.getInstance().put("operator_list", (Serializable) data);
                    view.showOperatorPics(data);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {

                }
            }, view.getLifeSubject());
        }
    }

    /**
     * Code and message go to showOperatorInfo for every result, so the view decides what counts as
     * success. Errors are only shown as a toast with the throwable's message.
     */
    public void reportResult(String operator_id, String is_fault){
        if (view != null){
            chargingModel.submitChargingAction(operator_id, is_fault, new Observer<CommonResult>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(CommonResult value) {
                    view.showOperatorInfo(value.getRtnCode(), value.getRtnMsg());
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showToast(e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            }, view.getLifeSubject());
        }
    }

    /**
     * Calls the same status endpoint as queryChargingStatus but feeds the history view. Code "01"
     * shows the records, and other codes pass the server message to showOperatorError.
     */
    public void queryChargingRecords(String zhan_id, String gun_id){
        if (view != null){
            chargingModel.getChargingStatus(zhan_id, gun_id, new HttpResultObserver<List<ChargingStatusBean>>() {
                @Override
                public void onSuccess(String rspCode, String rspMsg, List<ChargingStatusBean> data) {
                    if ("01".equals(rspCode)){
                        view.showStatusHistory(data);
                    }else{
                        view.showOperatorError(rspMsg);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    ToastUtils.showToast(errorMsg);
                }
            },view.getLifeSubject());
        }
    }
}
