/*
 * Loads the operator list for the filter screen from OperatorRepository, bound to the view's
 * lifecycle subject. On success the list is first written to the disk cache under
 * "screen_operator_list" and then shown. On failure only a toast with the message appears, and the
 * view is left unchanged.
 */
package com.solbelio.chargingpilesdk.presenter;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.solbelio.chargingpilesdk.mvp.view.ScreenFilterView;
import com.solbelio.chargingpilesdk.model.entity.bean.ScreenOperatorBean;
import com.solbelio.chargingpilesdk.repository.OperatorRepository;
import com.solbelio.chargingpilesdk.util.HttpResultObserver;
import com.solbelio.chargingpilesdk.util.ToastUtils;
import com.solbelio.chargingpilesdk.view.activity.base.BaseActivity;

import java.io.Serializable;
import java.util.List;

public class ScreenPresenter extends BasePresenter<ScreenFilterView>{
    private OperatorRepository operatorModel;

    public ScreenPresenter(ScreenFilterView view, BaseActivity activity) {
        super(view, activity);
        this.operatorModel = OperatorRepository.getInstance();
    }

    public void loadOperators(){
        if (view != null){
            operatorModel.getScreenOperators(new HttpResultObserver<List<ScreenOperatorBean>>() {
                @Override
                public void onSuccess(String rtnCode, String rtnMsg, List<ScreenOperatorBean> extendData) {
                    // Cast to Serializable because this cache put takes a Serializable; no reply
                    // code is checked here, so every successful reply is cached and shown.
                    CacheDiskUtils.getInstance().put("screen_operator_list", (Serializable) extendData);
                    view.showScreenOperators(extendData);
                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastUtils.showToast(msg);
                }
            }, view.getLifeSubject());
        }
    }
}
