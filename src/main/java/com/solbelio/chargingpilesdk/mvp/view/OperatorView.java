/*
 * Declares callbacks for operator data: error or empty states, the name and mobile as two strings,
 * current and historical ChargingStatusBean lists, and OperatorPicBean pictures.
 */
package com.solbelio.chargingpilesdk.mvp.view;

import com.solbelio.chargingpilesdk.model.entity.bean.ChargingStatusBean;
import com.solbelio.chargingpilesdk.model.entity.bean.OperatorPicBean;
import com.solbelio.chargingpilesdk.mvp.base.LifeSubjectHolder;

import java.util.List;

public interface OperatorView extends LifeSubjectHolder {
    void showOperatorError(String errMsg);
    void showOperatorEmpty();
    void showOperatorInfo(String name,String mobile);
    void showChargingStatus(List<ChargingStatusBean> result);
    void showStatusHistory(List<ChargingStatusBean> result);
    void showOperatorPics(List<OperatorPicBean> result);
}
