/*
 * Declares two outcomes for charging info: an error message string or a ChargingInfoBean result.
 */
package com.solbelio.chargingpilesdk.mvp.view;

import com.solbelio.chargingpilesdk.model.entity.bean.ChargingInfoBean;
import com.solbelio.chargingpilesdk.mvp.base.LifeSubjectHolder;

public interface ChargingInfoView extends LifeSubjectHolder {
    void showChargingError(String errMsg);
    void showChargingInfo(ChargingInfoBean result);
}
