package com.solbelio.chargingpilesdk.mvp.view;

import com.solbelio.chargingpilesdk.model.entity.bean.ChargingInfoBean;
import com.solbelio.chargingpilesdk.mvp.base.LifeSubjectHolder;

/**
 * This uses the same ChargingInfoBean as ChargingInfoView, but its callbacks have distinct names.
 */
public interface ScanCodeView extends LifeSubjectHolder{
    void showDetailError(String errMsg);
    void showChargingDetail(ChargingInfoBean result);
}
