/*
 * Declares callbacks for the recharge list and for two payment results, one typed AliPayRes and
 * one WechatPayRes, each delivered through its own method.
 */
package com.solbelio.chargingpilesdk.mvp.view;

import com.solbelio.chargingpilesdk.model.entity.bean.RechargeBean;
import com.solbelio.chargingpilesdk.model.entity.res.AliPayRes;
import com.solbelio.chargingpilesdk.model.entity.res.WechatPayRes;
import com.solbelio.chargingpilesdk.mvp.base.LifeSubjectHolder;

import java.util.List;

public interface RechargeView extends LifeSubjectHolder {
    void showRechargeList(List<RechargeBean> data);
    void onAliPayResult(AliPayRes data);
    void onWechatPayResult(WechatPayRes data);

}
